/*
 * Describes one card: number, Integer type, holder, BigDecimal money, phone and the owner's user
 * view id.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class UserCardVo implements Serializable {

    private String cardNo;

    private Integer cardType;

    private String cardholder;

    private BigDecimal money;

    private String phone;

    private String userViewId;
}
