/*
 * Serializable miniapp summary carrying a subset of BaseMiniappDetailVo's fields, leaving out
 * tenantId, isvName and the company-code and legal-person fields.
 */
package com.base.server.common.vo.base;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseMiniappInfoVo implements Serializable {
    private Long viewId;
    private String tenantName;
    private String companyName;
    private String miniappName;
    private String appId;
    private Integer applyStatus;
    private String applyMsg;
}
