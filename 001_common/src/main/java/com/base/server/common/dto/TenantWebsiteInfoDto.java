/*
 * Serializable holder for a tenant's website details: the entity name and its ICP filing number.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class TenantWebsiteInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主体名称 */
    private String enterpriseName;

    /** ICP备案号 */
    private String icpNumber;
}
