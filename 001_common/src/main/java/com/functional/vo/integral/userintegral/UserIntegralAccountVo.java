/*
 * Points balance of one phone number within one tenant; the balance is a BigDecimal, so fractional
 * points can be represented.
 */
package com.functional.vo.integral.userintegral;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户积分账户
 */
@Data
public class UserIntegralAccountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;

    private String phone;

    /**
     * 当前积分余额
     */
    private BigDecimal integralNum;
}
