/*
 * Describes one purchase row, joining card details (card id, user card id, name, image) with a
 * user id and name, BigDecimal money, status and creation time.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class GiftCardPurchaseRecordVo implements Serializable {

    private Integer status;

    private Long userId;

    private String userName;

    private String viewId;

    private BigDecimal money;

    private String cardId;

    private String userCardId;

    private Date createTime;

    private String cardName;

    private String img;
}
