/*
 * Declares the MyBatis mapper that lists welfare coupons per tenant and returns the ids of all
 * tenants.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.WelfareCouponEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WelfareCouponMapper {
	
	/**
	 * Takes a primitive long, so callers must unbox a non-null tenant id first.
	 */
	List<WelfareCouponEntity> getByTenantId(@Param("tenantId") long tenantId);
	
	List<Long> getAllTenantId();
}
