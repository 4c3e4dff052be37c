/*
 * Maps shop consumer order rows to MyBatis statements. It covers single-row writes, lookups by
 * user and order view id, PageHelper-paged listings per user and per shop, and rebate queries over
 * lists of order view ids. The paged methods page only when PageHelper.startPage was called on the
 * same thread just before the call.
 */
package com.sellario.server.dao.mapper;

import com.github.pagehelper.Page;
import com.sellario.domain.MShopConsumerOrdersEntity;
import com.sellario.productOrder.vo.MShopConsumerOrdersVo;
import com.sellario.vo.FindOrderVo;
import com.sellario.vo.GetByShopVo;
import com.sellario.vo.ShopConsumerOrdersVo;
import com.sellario.vo.ShopDetailsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MShopConsumerOrdersMapper {

	int insert(MShopConsumerOrdersEntity mShopConsumerOrders);
	
	/**
	 * The int parameter is named tenantId and serves as the key for both delete and load.
	 */
	int delete(int tenantId);
	
	int update(MShopConsumerOrdersEntity mShopConsumerOrders);
	
	MShopConsumerOrdersEntity load(int tenantId);

    List<MShopConsumerOrdersEntity> getByUserId(@Param("userId") Long userId);

	List<MShopConsumerOrdersEntity> getUser(@Param("userId") Long userId);

	/**
	 * The Java argument sort reaches the statement under the name status, and the time bounds are
	 * Strings whose format must match the statement.
	 */
	Page<ShopConsumerOrdersVo> getByUser(@Param("userId") Long userId,@Param("selectText") String selectText,@Param("startTime") String startTime,
										 @Param("endTime") String endTime,@Param("status") Integer sort);

	MShopConsumerOrdersEntity getByOrderViewId(@Param("orderViewId") String orderViewId);

	/**
	 * This single unannotated Long can be referenced by any name in a plain #{} placeholder.
	 */
	List<FindOrderVo> findOrder(Long userId);

	List<MShopConsumerOrdersVo> getInviteeStatus(@Param("userId")Long currentId,@Param("status")Integer status, @Param("startTime")String startTime,@Param("endTime") String endTime);

	List<GetByShopVo> getByShop(@Param("shopIds") List<Long> shopIds);

    Page<ShopDetailsVo> getShopDetails(@Param("shopId") Long shopId, @Param("selectText") String selectText, @Param("sort") Integer sort);

	/**
	 * This is a single-row select, so no row gives null and more than one row throws
	 * TooManyResultsException.
	 */
	MShopConsumerOrdersVo getCumulativeRebate(Long currentUserId);

	/**
	 * The id list is bound as orderViewIds for the statement to iterate over.
	 */
	List<MShopConsumerOrdersVo> getRebateExpenses(@Param("orderViewIds") List<String> orderViewIds);
}
