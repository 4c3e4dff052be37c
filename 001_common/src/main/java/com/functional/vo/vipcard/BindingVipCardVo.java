/*
 * Binding record that lets a second phone number use a card held by another phone, identified by
 * its own viewId and the card number.
 */
package com.functional.vo.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 配置绑定的会员卡
 */
@Data
public class BindingVipCardVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 绑定记录viewId
     */
    private String viewId;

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
}
