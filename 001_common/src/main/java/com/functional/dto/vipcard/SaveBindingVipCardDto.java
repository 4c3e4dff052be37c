/*
 * Request to bind a membership card from its holder's phone to another phone within a tenant,
 * giving the card number and the binding password.
 */
package com.functional.dto.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 保存会员卡配置绑定
 */
@Data
public class SaveBindingVipCardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 会员卡持有人手机号
     */
    private String fromPhone;

    /**
     * 被绑定的手机号
     */
    private String bindingPhone;

    /**
     * 会员卡号
     */
    private String cardNo;

    /**
     * 绑定密码
     */
    private String password;
}
