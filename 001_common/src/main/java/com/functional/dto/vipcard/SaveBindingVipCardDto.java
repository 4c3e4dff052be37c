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
}
