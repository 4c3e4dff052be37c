/*
 * Request bean for changing a member card password, pairing a tenant and phone with an SMS check
 * code; Lombok generates its accessors.
 */
package com.functional.dto.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 修改会员卡密码
 */
@Data
public class VipCardPasswordDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 短信验证码
     */
    private String code;

    /**
     * 新密码
     */
    private String passWord;
}
