/*
 * MyBatis mapper for activity promotion rows: primary-key CRUD, the activity-type codes linked to
 * a promotion type, and the rows for a promotion type.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivityPromotion;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MActivityPromotionMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityPromotion record);

    int insertSelective(MActivityPromotion record);

    MActivityPromotion selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityPromotion record);

    int updateByPrimaryKey(MActivityPromotion record);

    /**
     * Returns bare Integer activity types, one per result row.
     */
    List<Integer> getActivityTypeByPromotionType(Integer promotionType);

    List<MActivityPromotion> selectByPromotionTypeGroupWight(Integer promotionType);
}
