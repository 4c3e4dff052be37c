/*
 * Request to apply as a distributor, carrying tenant and user ids plus the applicant's real name
 * and phone, matching the fields on DistributionUserAudit.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 申请成为销客
 */
@Data
public class DistributionAddAuditDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 申请人姓名
     */
    private String realName;

    /**
     * 申请人手机号
     */
    private String phone;
}
