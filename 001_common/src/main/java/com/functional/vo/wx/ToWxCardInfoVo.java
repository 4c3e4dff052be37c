/*
 * Links a tenant's member card, by its viewId, to the matching WeChat card-package card id.
 */
package com.functional.vo.wx;

import lombok.Data;

import java.io.Serializable;

/**
 * 微信卡包会员卡信息
 */
@Data
public class ToWxCardInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 会员卡viewId
     */
    private String cardViewId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 微信卡包卡券id
     */
    private String wxCardId;
}
