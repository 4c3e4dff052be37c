/*
 * Maps distribution orders and the statistics built on them. It reads orders and friend lists per
 * beneficiary, sums rebates and amounts per purchaser, beneficiary list or tenant, and returns
 * time series by month, by day range and over thirty days. Writes cover a single insert, a DTO
 * insert, a batch insert and a status update by id. Several beneficiary queries take the id as a
 * Long, others as a String, and their result types differ.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.DistributionOrders;
import com.sellario.domain.MDistributionOrdersDto;
import com.sellario.dto.DistributionDetailDto;
import com.sellario.dto.distribution.MDistributionUserRebateRankDTO;
import com.sellario.dto.distribution.Statistical;
import com.sellario.dto.distribution.ThirtyDaysTrendDTO;
import com.sellario.vo.GFriendVo;
import com.sellario.vo.MDistributionConsumerOrdersVo;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DistributionOrdersMapper {

    List<DistributionOrders> getOrderListByBeneficiaryId(@Param("beneficiaryId") Long beneficiaryId);

    /**
     * Inserts one DistributionOrders entity, while insetDistributionOrder inserts a
     * MDistributionOrdersDto. The two methods take different row types.
     */
    int saveDistributionOrders(DistributionOrders distributionOrders);

    DistributionDetailDto showDistributionDetail(@Param("beneficiaryId") Long beneficiaryId);

    /**
     * 查询用户分销的好友人数，只能查用分销的人，没购买的人也查询不到
     *
     * @param beneficiaryId 生成二位码的用户id（也只能给分销的人用）
     * @return 好友数
     */
    Integer countGFriendByBeneficiaryId(@Param("beneficiaryId") Long beneficiaryId);

    List<GFriendVo> selectGFriendByBeneficiaryId(@Param("beneficiaryId") Long beneficiaryId);

    DistributionOrders getByOrderId(@Param("orderId") Long orderId);

    /**
     * 根据用户id获取用户的用户分销收入
     * @param purchaserId 用户id
     * @return 用户分销收入
     */
    BigDecimal getSumMoneyByPurchaserId(@Param("purchaserId") Long purchaserId);

    /**
     * Sets the status of one order by its id and returns the affected row count.
     */
    int updateStatus(@Param("id") Long id, @Param("status") Integer status);

    List<DistributionOrders> getAll();

    /**
     * The batch is exposed to the SQL as list. The return value is the affected row count for the
     * whole batch.
     */
    int insertList(@Param("list") List<MDistributionOrdersDto> list);

    /**
     * 添加分销订单
     * @param mDistributionOrdersDto
     * @return
     */
    int insetDistributionOrder(MDistributionOrdersDto mDistributionOrdersDto);

    /**
     * 根据受益人idList获取积攒总额
     * @param userIdList 受益人idList
     * @return
     */
    String getCumulateLevelRebateByBeneficiaryIdList(@Param("list") List<Long> userIdList);

    /**
     * The int day and the tenant id are the only inputs. The result is one BigDecimal, or null
     * when the query yields no row.
     */
    BigDecimal getStrangeNumBeforeSomeDays(@Param("day") int day, @Param("tenantId") Long tenantId);

    /**
     * Returns one row as a LinkedHashMap from column name to value. The map keeps the column order
     * the SQL selects.
     */
    LinkedHashMap<String, Object> selectYears(@Param("tenantId")Long tenantId, @Param("year")Integer year);

    /**
     * 根据商家ID进行月份升序排序
     *
     * @param tenantId
     * @return
     */
    List<Statistical> getMonthData(@Param("tenantId") Long tenantId);

    /**
     * 根据订单消费时间和订单 用户要差分组
     *
     * @return
     */
    List<MDistributionUserRebateRankDTO> getTeamConsumerFeeOnDayByDayAndTenantId(@Param("tenantId") Long tenantId, @Param("startDate") String startDate ,@Param("endDate")String endDate);

    /**
     * The Java argument is named userId, but the SQL sees it as beneficiaryId.
     */
    List<MDistributionOrdersDto> getListByBeneficiaryId(@Param("beneficiaryId") String userId);

    /**
     * Same beneficiary filter as getListByBeneficiaryId, mapped to consumer-order view objects
     * instead of DTOs.
     */
    List<MDistributionConsumerOrdersVo> getListByBeneficiaryIdNewEntity(@Param("beneficiaryId") String beneficiaryId);

    /**
     * 查询门店分销总金额
     * @param tenantId
     * @return
     */
    BigDecimal getTotalMoneyByTenantId(@Param("tenantId") Long tenantId);

    /**
     * 获取商家近30天分销趋势
     * @param tenantId
     * @return
     */
    List<ThirtyDaysTrendDTO> getThirtyDaysSumRebateByTeam(@Param("tenantId") Long tenantId);
}
