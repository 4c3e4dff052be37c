/*
 * A tenant's member card with its type, display name and image; isWxCard is an integer flag and
 * wxCardId holds the WeChat card-package id for cards placed there.
 */
package com.functional.vo.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户会员卡
 */
@Data
public class VipCardVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 会员卡viewId
     */
    private String cardViewId;

    /**
     * 会员卡类型id
     */
    private Long vipTypeId;

    /**
     * 会员卡类型
     */
    private Integer vipType;

    /**
     * 会员卡名称
     */
    private String cardName;

    /**
     * 会员卡图片
     */
    private String vipImg;

    /**
     * 是否投放微信卡包
     */
    private Integer isWxCard;

    /**
     * 微信卡包卡券id
     */
    private String wxCardId;
}
