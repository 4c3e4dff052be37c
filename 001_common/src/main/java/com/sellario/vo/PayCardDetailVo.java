/*
 * Holds card details: number, BigDecimal balance, member name, phone and an Integer sex code.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PayCardDetailVo implements Serializable {

    private BigDecimal balance;

    private String cardNo;

    private String memberName;

    private String phone;

    private Integer sex;
}
