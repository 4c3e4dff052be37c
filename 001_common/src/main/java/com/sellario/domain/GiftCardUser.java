/*
 * Serializable bean for one gift card held by a user: balance and amount, status, activation, send
 * and validity dates, buyer, and the card name and image for display; Lombok @Data generates the
 * accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户持有的礼品卡
 */
@Data
public class GiftCardUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private BigDecimal balance;
    private String cardId;
    private Integer status;
    private Date activateTime;
    private Long userId;
    private Integer validityYear;
    private Long buyUserId;
    private Date sendTime;
    private String cardName;
    private Date validityTime;
    private String img;
    private BigDecimal amount;
}
