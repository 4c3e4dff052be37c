/*
 * Serializable holder tying a tenant record id to a merchant id and one channel's merchant number.
 */
package com.base.server.common.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates accessors; equals and hashCode compare only these three fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class TenantExtend implements Serializable{

    /**
     * tenant_channel的某一个通道的商户编号
     */
    private String merchantThirdChannelId;

    /**
     * tenant_channel的某一个租户编号
     */
    private String merchantId;

    /**
     * tenant表的id
     */
    private Long tenantId;

}
