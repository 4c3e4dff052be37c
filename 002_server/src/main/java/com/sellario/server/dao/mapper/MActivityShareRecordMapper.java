/*
 * MyBatis mapper for activity share records: primary-key CRUD, a count and a list per user and
 * activity, and a single-row lookup for one user and activity.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MActivityShareRecord;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityShareRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityShareRecord record);

    int insertSelective(MActivityShareRecord record);

    MActivityShareRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityShareRecord record);

    int updateByPrimaryKey(MActivityShareRecord record);

    /**
     * The activity id binds as id, not activityId as in the two queries below. type is a primitive
     * int, and the count comes back as a boxed Long.
     */
    Long selectCountByUserIdAndActivityId(@Param("userViewId") String userViewId,
                                              @Param("id") Long id, @Param("type") int type);

    List<MActivityShareRecord> selectByUserIdAndActivityId(@Param("userViewId") String userViewId,
                                                           @Param("activityId") Long activityId);

    /**
     * Returns null when the user has no record for the activity, and MyBatis throws if several
     * rows match.
     */
    MActivityShareRecord selectUserIdIsExist(@Param("userViewId") String userViewId,
                                             @Param("activityId") Long activityId);
}
