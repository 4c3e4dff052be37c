/*
 * MyBatis mapper for prize-total rows: primary-key CRUD plus one lookup by activity and user.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MActivityPrizeTotal;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityPrizeTotalMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityPrizeTotal record);

    int insertSelective(MActivityPrizeTotal record);

    MActivityPrizeTotal selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityPrizeTotal record);

    int updateByPrimaryKey(MActivityPrizeTotal record);

    /**
     * The activity id binds as id and the user as the String userViewId. The result is null when
     * nothing matches.
     */
    MActivityPrizeTotal selectByActivityIdAndUserId(@Param("id") Long id, @Param("userViewId")String userViewId);
}
