package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A 院扫码核销（会员卡抵扣）请求
 */
@Data
public class AYardCancelAfterVerificationDto implements Serializable {

    /**
     * 扫码得到的完整 code
     */
    private String code;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 抵扣金额
     */
    private BigDecimal amount;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 操作员 viewId
     */
    private Long adminViewId;
}
