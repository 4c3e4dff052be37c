/*
 * MyBatis mapper for per-activity amount records, with primary-key CRUD, two single-row lookups by
 * activity id, and a status update for an activity.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MActivityAmount;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityAmountMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityAmount record);

    int insertSelective(MActivityAmount record);

    MActivityAmount selectByPrimaryKey(Long id);

    MActivityAmount getActivityAmount(Long activityId);

    int updateByPrimaryKeySelective(MActivityAmount record);

    int updateByPrimaryKey(MActivityAmount record);

    MActivityAmount selectByActivityId(Long activityId);

    /**
     * The void return drops the affected-row count, so callers cannot tell whether any row
     * matched.
     */
    void updateRechargeActivity(@Param("activityId") Long activityId, @Param("status") int status);
}
