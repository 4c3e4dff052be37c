/*
 * Records a user's purchase of a rights card: which card spec, its type and price, the validity
 * length in days with the start and expiry dates, and a payment status where 1 is pending and 2 is
 * paid. Tenant and channel ids scope the record.
 */
package com.sellario.domain.cardrightsandinterestsentity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户购买的权益卡
 */
@Data
public class UserCardRightsAndInterestsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 业务id */
    private String viewId;

    /** 用户id */
    private String userId;

    /** 卡viewId */
    private String cardViewId;

    /** 权益卡viewId */
    private String cardRightsAndInterestsViewId;

    /** 卡类型 */
    private Integer cardType;

    /** 购卡金额 */
    private BigDecimal cardPrice;

    /** 有效天数 */
    private Integer endDayNum;

    /** 开卡时间 */
    private Date startTime;

    /** 到期时间 */
    private Date endDay;

    /** 支付状态 1待支付 2已支付 */
    private Integer payStatus;

    /** 租户id */
    private Integer tenantId;

    /** 渠道id */
    private Integer channelId;
}
