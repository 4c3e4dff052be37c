/*
 * Serializable Lombok @Data bean holding a tenant's name, logo, id, chain flag, head contact and
 * business category.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class TenantInfoDto implements Serializable{

    private String tenantName;
    private String logo;
    private Long tenantId;
    private Integer isChain;
    private String headName;
    private String headPhone;
    private String businessCategory;

}
