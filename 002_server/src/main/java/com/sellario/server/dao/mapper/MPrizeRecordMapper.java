/*
 * Maps prize record rows to MyBatis statements. Besides primary-key methods, it counts and lists
 * records by activity, by user and by prize. Users are identified by a String view id, not a
 * numeric id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MPrizeRecord;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MPrizeRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MPrizeRecord record);

    int insertSelective(MPrizeRecord record);

    MPrizeRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MPrizeRecord record);

    int updateByPrimaryKey(MPrizeRecord record);

    /**
     * The boxed Long result is null when the select yields no row.
     */
    Long getUserTotalByActivityId(@Param("id") Long id);

    /**
     * The currentUserId argument is bound as userViewId, and type is a primitive int, so it can
     * never be null.
     */
    Long selectCountByUserIdAndActivityId(@Param("userViewId") String currentUserId, @Param("id") Long id,@Param("type") int type);

    List<MPrizeRecord> selectByActivityId(@Param("activityId") Long activityId);

    /**
     * A list result means a user with no records gets an empty list.
     */
    List<MPrizeRecord> selectByActivityIdAndUserId(@Param("activityId") Long activityId, @Param("userViewId") String currentUserId);

    /**
     * This count narrows the one in selectCountByUserIdAndActivityId to a single prize, and the
     * same null rule applies to its Long result.
     */
    Long selectCountByUserIdAndActivityIdAndPrizeId(@Param("activityId") Long activityId, @Param("userViewId") String currentUserId, @Param("prizeId") Long prizeId);
}
