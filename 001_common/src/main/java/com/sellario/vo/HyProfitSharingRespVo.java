package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 聚合支付分账结果
 */
@Data
public class HyProfitSharingRespVo implements Serializable {

    /** 分账单号 */
    private String profitSharingNo;

    /** 交易号 */
    private String tradeNo;

    /** 分账规则 id */
    private String ruleId;

    /** 分账金额 */
    private BigDecimal amount;
}
