/*
 * Declares MyBatis statements for distribution consumer order records. These cover basic insert,
 * update, delete and load; lookups by user, parent, order or tenant; a batch insert and status
 * updates; and aggregates returning BigDecimal sums, counts and trend or rank rows. Several list
 * parameters are bound under the name list, so the XML reads them as list whatever the Java
 * parameter is called. getFans returns a PageHelper Page, an ArrayList subclass that carries
 * paging totals when paging was started for the call.
 */
package com.sellario.server.dao.mapper;

import com.github.pagehelper.Page;
import com.sellario.domain.MDistributionConsumerOrdersEntity;
import com.sellario.dto.FansDto;
import com.sellario.dto.distribution.MDistributionUserRebateRankDTO;
import com.sellario.dto.distribution.ThirtyDaysTrendDTO;
import com.sellario.productOrder.dto.ShopConsumerDto;
import com.sellario.vo.FindOrderVo;
import com.sellario.vo.MDistributionConsumerOrdersVo;
import com.sellario.vo.ShopConsumerOrdersVo;
import com.sellario.vo.distribution.DistributionGoodsAccountedVo;
import com.sellario.vo.distribution.LevelRewardAmountVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MDistributionConsumerOrdersMapper {

	int insert(MDistributionConsumerOrdersEntity mDistributionConsumerOrders);

	int delete(int id);	
	
	int update(MDistributionConsumerOrdersEntity mDistributionConsumerOrders);

	MDistributionConsumerOrdersEntity load(int id);

    List<MDistributionConsumerOrdersEntity> getByUserId(@Param("userId") Long userId);

	List<MDistributionConsumerOrdersEntity> getListByUserId(@Param("userId")Long userId);

	/**
	 * The order number reaches the SQL as orderViewId, not orderNo; the result is null when
	 * nothing matches.
	 */
	MDistributionConsumerOrdersEntity getByOrderViewId(@Param("orderViewId")String orderNo);


	Integer getQashqai(Long userId);

	Page<MDistributionConsumerOrdersVo> getFans(FansDto dto);

	MDistributionConsumerOrdersVo getInvitee(Long userId);

	List<MDistributionConsumerOrdersVo> getInviteeStatus(@Param("userId")Long userId, @Param("status")Integer st,@Param("startTime") String startTime,@Param("endTime")String endTime);

	List<MDistributionConsumerOrdersVo> getQashqaiTotel(Long userId);

	MDistributionConsumerOrdersVo getQashqaiStay(Long userId);

	MDistributionConsumerOrdersVo getQashqaiToo(Long userId);

	/**
	 * Returns a primitive int, so if the statement yields null or no row MyBatis throws a
	 * BindingException instead of returning zero; the day is bound as yesterdayTime.
	 */
	int getYesterdayRebate(@Param("userId")Long userId, @Param("yesterdayTime")String yesterday);

	MDistributionConsumerOrdersVo getCumulativeRebate(Long userId);

	/**
	 * Takes the user ids as one String rather than a collection, so the caller must format them as
	 * the statement expects.
	 */
	List<MDistributionConsumerOrdersEntity> getListByTenantIdAndParentIds(@Param("tenantId")Long tenantId, @Param("userIds")String userIds, @Param("startTime")String startTime, @Param("endTime")String endTime);

	BigDecimal getDisCumulativeRebateSumRebateByParentId(@Param("parentId") Long parentId,@Param("tenantId")Long tenantId);

	BigDecimal getDisStayRebateSumRebateByParentId(@Param("parentId") Long parentId,@Param("tenantId")Long tenantId);

	List<MDistributionConsumerOrdersVo> getListByParentIdList(@Param("list") List<Long> userIds, @Param("tenantId")Long tenantId, @Param("status")Integer status, @Param("startTime") String startTime,@Param("endTime") String endTime);

	List<MDistributionConsumerOrdersVo> getListByUserIdList(@Param("list") List<Long> userIds,@Param("tenantId") Long tenantId,@Param("status") Integer status,@Param("startTime") String startTime,@Param("endTime") String endTime);


    /**
     * The DTO is bound as shopConsumerDto, so the XML reaches its fields through that name and a
     * dot, while the order ids arrive as list.
     */
    List<ShopConsumerOrdersVo> getDisTotalRebateByShopConsumerDto(@Param("shopConsumerDto") ShopConsumerDto shopConsumerDto, @Param("list")List<Long> orderIds);

	List<ShopConsumerOrdersVo> getDisTotalRebateByShopConsumerDtoInUserId(@Param("shopConsumerDto") ShopConsumerDto shopConsumerDto, @Param("list")List<Long> orderIds);

	/**
	 * The entities are reachable in the XML only as consumerOrdersEntities; the returned int is
	 * the affected row count MyBatis reports.
	 */
	int insertList(@Param("consumerOrdersEntities") List<MDistributionConsumerOrdersEntity> distributionConsumerOrdersEntities);


	/**
	 * The order ids arrive under the name list even though the Java parameter is called
	 * consumerOrdersEntities; findOrderInUserId binds them the same way.
	 */
	List<FindOrderVo> findOrder(@Param("list")List<Long> consumerOrdersEntities,@Param("tenantId")Long tenantId, @Param("status")Integer status);

	List<FindOrderVo> findOrderInUserId(@Param("list")List<Long> consumerOrdersEntities,@Param("tenantId")Long tenantId, @Param("status")Integer status);

	/**
	 * Returns Integer, so a result with no row surfaces as null, unlike the int-returning count
	 * methods.
	 */
	Integer getNumberByParentIdAndStatus(@Param("list")List<Long> collect,@Param("orderStatus") Integer orderStatus,@Param("tenantId") Long tenantId);

	int updateOrderStatusByAfterSevenDay(@Param("tenantIdList")List<Long> tenantIds);

	/**
	 * These BigDecimal sums come back as null, not zero, when the statement yields null or no row,
	 * so callers that add them must check first.
	 */
	BigDecimal getRebateByUserIdList(@Param("userIdList")List<Long> userIdList);

	BigDecimal getSumConsumerFeeOnDayByUserIdList(@Param("userIdList") List<Long> userIdList);

	BigDecimal getRebateByUserIdListAndDay(@Param("userIdList") List<Long> userIdList,@Param("day")String day);

	List<MDistributionConsumerOrdersEntity> selectByOrderId(@Param("orderIds") String orderIds,@Param("type") Integer type);

    BigDecimal getSumConsumerFeeByTenantAndDay(@Param("tenantId")Long tenantId,@Param("startDay") String startDay,@Param("endDay")  String endDay);


	/**
	 * Primitive int again: a null result makes MyBatis throw rather than return zero.
	 */
	int getCountMaxMinDayByTenantId(@Param("tenantId") Long tenantId);

	List<ThirtyDaysTrendDTO> getThirtyDaysSumRebate(@Param("tenantId") Long tenantId);

	BigDecimal getSumRebateByTenantId(@Param("tenantId") Long tenantId, @Param("orderStatus")Integer orderStatus,@Param("day") String day);

	LevelRewardAmountVo selectRewardAmount(@Param("list")List<String> list, @Param("tenantId")Long tenantId);

	List<DistributionGoodsAccountedVo> goodsAccounted(@Param("tenantId")Long tenantId);

	BigDecimal selectSalePriceSum(@Param("tenantId")Long tenantId);

    List<MDistributionUserRebateRankDTO> getSumConsumerFeeByTenantIdAndDay(@Param("tenantId") Long tenantId,@Param("startDay") String startDay,@Param("endDay") String endDay);

    List<MDistributionConsumerOrdersEntity> getListByParentId(@Param("parentId") Long parentId);

    int updateListByViewId(@Param("list") List<MDistributionConsumerOrdersEntity> list);

	int updateOrderStatusOnYesterday(@Param("tenantId")Long tenantId);

    /**
     * The bound names differ from the Java ones: i is afterStatus, j is type and paramId is
     * tenantId, so swapping the two int arguments updates with the wrong values without any error.
     */
    void updateOrderStatus(@Param("afterStatus") int i,@Param("type") int j,@Param("orderViewId")String orderViewId,@Param("mskuViewId") String mskuViewId,@Param("tenantId") Long paramId);

	List<MDistributionUserRebateRankDTO> getSumConsumerFeeByTeamViewIdAndDay(@Param("tenantId") Long tenantId,@Param("startDay") String startDay,@Param("endDay") String endDay);

	/**
	 * Takes the user id as a String here, while most other methods of this mapper take Long user
	 * ids.
	 */
	BigDecimal getSumRebateByUserId(@Param("userId") String userId);

	BigDecimal getSumConsumerByUserId(@Param("userId") String userId);

}
