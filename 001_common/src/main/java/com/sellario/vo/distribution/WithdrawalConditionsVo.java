/*
 * Lombok @Data withdrawal rules of one tenant: the two BigDecimal amounts plus an Integer status.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 提现条件（由 WithdrawalSet 拷贝）
 */
@Data
public class WithdrawalConditionsVo implements Serializable {

    private Long tenantId;

    /** 起提金额 */
    private BigDecimal minWithdrawalPrice;

    /** 手续费 */
    private BigDecimal serviceCharge;

    private Integer status;
}
