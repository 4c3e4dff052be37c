/*
 * Describes one card row: view, card id and name, image, BigDecimal balance and amount, Integer
 * status and a validity Date.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class GiftCardPayListVo implements Serializable {
    private String viewId;
    private String cardId;
    private String cardName;
    private BigDecimal balance;
    private BigDecimal amount;
    private String img;
    private Integer status;
    private Date validityTime;
}
