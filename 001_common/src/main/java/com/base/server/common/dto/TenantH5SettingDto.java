/*
 * Groups a tenant's H5 settings: the WeChat official-account config and the Alipay config, each as
 * its own nested object.
 */
package com.base.server.common.dto;

import com.base.server.common.model.WxConfig;
import lombok.Data;

import java.io.Serializable;

/**
 * 租户 H5 配置
 */
@Data
public class TenantH5SettingDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 微信公众号配置 */
    private WxConfig wxConfig;

    /** 支付宝配置 */
    private AliAuthDto aliAuthDto;
}
