/*
 * Serializable holder for a tenant's Alipay appId, nested inside TenantH5SettingDto.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户的支付宝配置
 */
@Data
public class AliAuthDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 支付宝 appId */
    private String appId;
}
