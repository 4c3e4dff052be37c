/*
 * Maps consumer order log rows to MyBatis statements, with single-row writes and a query for
 * invitee order status.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MShopConsumerOrdersLogEntity;
import com.sellario.productOrder.vo.MShopConsumerOrdersVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MShopConsumerOrdersLogMapper {

	int insert(MShopConsumerOrdersLogEntity mShopConsumerOrdersLog);
	
	int delete(int viewId);
	
	int update(MShopConsumerOrdersLogEntity mShopConsumerOrdersLog);
	
	MShopConsumerOrdersLogEntity load(int viewId);

	/**
	 * The time bounds are Strings, so their format must match the statement, and status is a
	 * nullable Integer.
	 */
	List<MShopConsumerOrdersVo> getInviteeStatus(@Param("userId")Long currentId,@Param("status")Integer status, @Param("startTime")String startTime,@Param("endTime") String endTime);
}
