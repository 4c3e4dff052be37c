/*
 * Describes one user gift-card record: ids, gift card id, BigDecimal money, trade number,
 * presenter and receiving user, Integer flags for given, notUse and recharge, status and type
 * codes, and creation and expiry times.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class MUserGiftcardVo1 implements Serializable {

    private Date createTime;

    private Date expireTime;

    private Integer given;

    private Long id;

    private Integer notUse;

    private String presenter;

    private String receiveUser;

    private Integer recharge;

    private Integer status;

    private Integer type;

    private String viewId;

    private BigDecimal money;

    private String outTradeNo;

    private Long giftCardId;

    private Long number;
}
