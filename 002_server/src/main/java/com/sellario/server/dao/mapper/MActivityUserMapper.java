/*
 * Declares MyBatis statements for activity-user rows: create, read and update by primary key (full
 * or selective), a status change for all rows of an activity, and lookups by activity and user or
 * by a list of activity ids.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivityUser;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityUserMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityUser record);

    int insertSelective(MActivityUser record);

    MActivityUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityUser record);

    int updateByPrimaryKey(MActivityUser record);

    void updateStatusByActivityId(@Param("activityId")Long activityId,@Param("status") int status);

    MActivityUser selectByActivityIdAndUserId(@Param("activityId")Long activityId,@Param("majorUserId") String majorUserId);

    List<MActivityUser> selectByActivityIds(@Param("activityIds") List<Long> activityIds);
}
