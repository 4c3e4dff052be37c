/*
 * MyBatis mapper that deletes a coupon record by id and reads one Integer value for a tenant and
 * activity, null when no value is found.
 */
package com.sellario.server.dao.mapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityCouponRecordMapper {
    int deleteByPrimaryKey(Long id);

    Integer selectByPrimaryKey(@Param("tenantId") Long tenantId, @Param("activityId") Long activityId);
}
