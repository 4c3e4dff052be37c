/*
 * Serializable bean configuring a membership card type: its images, name, scope, URL, sign and key
 * strings, and WeChat card body, id and flag; Lombok generates the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 会员卡配置（卡类型）
 */
@Data
public class MCardConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private String url;
    private String sign;
    private String key;
    private String scope;
    private Integer cardType;
    private String vipImg;
    private String orderVipImg;
    private String cardName;
    private String wxCardBody;
    private String wxCardId;
    private Integer isWxCard;
}
