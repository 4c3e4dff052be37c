package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 聚合支付分账请求
 */
@Data
public class ProfitSharingReqVO implements Serializable {

    /** 应用编码 */
    private String applyCode;

    /** 交易号 */
    private String tradeNo;

    /** 分账规则 id */
    private String ruleId;
}
