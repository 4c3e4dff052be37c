/*
 * Sums rebate totals and carries a detail list, with a Lombok builder and no-arg and all-args
 * constructors. @Builder relies on the all-args constructor, and the no-arg one lets deserializers
 * create empty instances.
 */
package com.sellario.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InformationVo implements Serializable {

    private BigDecimal cumulativeRebate;

    /** 佣金明细（分销订单 MDistributionConsumerOrdersVo 或门店订单 MShopConsumerOrdersVo） */
    private List<?> mDistributionConsumerOrdersVoList;

    private BigDecimal totalRebate;

    /** 待结算佣金 */
    private BigDecimal StayRebate;

    /** 冻结佣金 */
    private BigDecimal freezeRebate;

    private Integer isTeam;

    private Integer distributionCode;
}
