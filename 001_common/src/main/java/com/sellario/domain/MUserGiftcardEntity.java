/*
 * Serializable bean for a gift card a user holds: BigDecimal money, type, out trade number, gift
 * card id, number, status and expire time within a tenant.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户礼品卡
 */
@Data
public class MUserGiftcardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private Long userId;
    private BigDecimal money;
    private Integer type;
    private String outTradeNo;
    private Long giftCardId;
    private Long number;
    private Integer status;
    private Date expireTime;
}
