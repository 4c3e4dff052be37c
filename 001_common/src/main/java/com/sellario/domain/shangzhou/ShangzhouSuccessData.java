/*
 * Carries the result of binding a physical card: the phone, the card number and a status flag,
 * plus the card's total balance and its cash and bonus amounts as BigDecimal. dbCommitted is a
 * Boolean, so it may be null as well as true or false.
 */
package com.sellario.domain.shangzhou;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商周实体卡绑卡成功返回的数据
 */
@Data
public class ShangzhouSuccessData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 是否已提交 */
    private Boolean dbCommitted;

    /** 绑卡标记 1成功 */
    private Integer status;

    /** 手机号 */
    private String phone;

    /** 实体卡号 */
    private String entityCardNo;

    /** 卡总余额 */
    private BigDecimal balance;

    /** 现金（充值）金额 */
    private BigDecimal cashmy;

    /** 赠送金额 */
    private BigDecimal addmy;
}
