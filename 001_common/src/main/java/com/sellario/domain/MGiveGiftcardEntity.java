/*
 * Serializable bean for a gift card transfer: the giving user, the user gift card id, an expire
 * time, and create and update times.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 礼品卡转赠记录
 */
@Data
public class MGiveGiftcardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long giveUserId;
    private Date expireTime;
    private Long userGiftcardId;
    private Date createTime;
    private Date updateTime;
}
