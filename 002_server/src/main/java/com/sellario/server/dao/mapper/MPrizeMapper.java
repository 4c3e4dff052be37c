/*
 * Maps prize rows to MyBatis statements, with primary-key methods, a list by activity id, an
 * activity-wide status update and a stock total per prize.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MPrize;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MPrizeMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MPrize record);

    int insertSelective(MPrize record);

    MPrize selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MPrize record);

    int updateByPrimaryKey(MPrize record);

    List<MPrize> selectByActivityId(Long id);

    /**
     * The method returns void, so the number of prizes changed for the activity is not reported.
     */
    void updateStatusByActivityId(@Param("activityId") Long activityId);

    /**
     * The result is a boxed Long, so a select with no row gives null, and callers must check it
     * before unboxing.
     */
    Long selectStockTotalByPrizeId(@Param("id") Long id);
}
