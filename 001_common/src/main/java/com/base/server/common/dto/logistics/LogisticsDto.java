/*
 * Serializable holder pairing a tenant and a merchant, each by id and name, with the list of
 * logistics channels the tenant has enabled.
 */
package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates the accessors, equals, hashCode and toString.
 */
@Data
public class LogisticsDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 租户名称
     */
    private String tenantName;

    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 租户开通运力渠道
     */
    private List<TenantLogisticsChannelDto> logisticsChannelDtoLIst;
}
