/*
 * Describes one gift-card list row, joining card details (id, name, image, amount, balance,
 * status, validity) with the user's and the buying user's ids, names and phones.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class UserGiftCardListVo implements Serializable {

    private String viewId;

    private Long tenantId;

    private BigDecimal balance;

    private String cardId;

    private Integer status;

    /**
     * The activation, send and validity moments are separate Date fields, and each may be null on
     * its own.
     */
    private Date activateTime;

    private Integer validityYear;

    private Date sendTime;

    private String cardName;

    private Date validityTime;

    private String img;

    private BigDecimal amount;

    private Long buyUserId;

    private Long userId;

    private String userName;

    private String userPhone;

    private String buyUserName;

    private String buyUserPhone;
}
