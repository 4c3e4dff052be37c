/*
 * MyBatis mapper for activity gift-goods rows: primary-key CRUD, a lookup by view id, a list
 * filtered by the fields of an ActivityGiftDataDto, and a batch read for several activities.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.dto.ActivityGiftDataDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MActivityGiftGoodsMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityGiftGoodsEntity record);

    int insertSelective(MActivityGiftGoodsEntity record);

    MActivityGiftGoodsEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityGiftGoodsEntity record);

    int updateByPrimaryKey(MActivityGiftGoodsEntity record);

    MActivityGiftGoodsEntity selectByViewId(String giftViewId);

    List<MActivityGiftGoodsEntity> getList(ActivityGiftDataDto activityGift);

    /**
     * The list binds as activityIds, the name under which the mapped SQL can iterate it.
     */
    List<MActivityGiftGoodsEntity> selectByActivityIds(@Param("activityIds") List<Long> activityIds);
}
