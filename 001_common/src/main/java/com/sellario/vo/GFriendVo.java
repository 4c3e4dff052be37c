/*
 * Pairs a Long purchaserId with a BigDecimal sumMoney as a serializable Lombok bean.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GFriendVo implements Serializable {

    private Long purchaserId;

    private BigDecimal sumMoney;
}
