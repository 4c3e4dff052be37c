/*
 * Serializable miniapp record combining tenant, company, app and legal-person fields, with
 * Lombok-generated accessors and equality.
 */
package com.base.server.common.vo.base;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseMiniappDetailVo implements Serializable {
    private Long viewId;
    private Long tenantId;
    private String tenantName;
    private String companyName;
    private String miniappName;
    private String appId;
    private Integer applyStatus;
    private String applyMsg;
    private String isvName;
    private String companyCodeType;
    private String companyCode;
    private String legalPersonaName;
    private String legalPersonaWechat;
}
