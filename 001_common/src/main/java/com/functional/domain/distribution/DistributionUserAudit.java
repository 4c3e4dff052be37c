/*
 * Application to become a distributor, holding the applicant's user id, name and phone within a
 * tenant, the review status (1 pending, 2 approved, 3 rejected), a review remark, and both the
 * application and review times.
 */
package com.functional.domain.distribution;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 成为销客的申请审核记录
 */
@Data
public class DistributionUserAudit implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 申请人用户id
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

    /**
     * 审核状态：1审核中 2审核通过 3审核驳回
     */
    private Integer auditStatus;

    /**
     * 审核说明
     */
    private String auditRemark;

    /**
     * 申请时间
     */
    private Date createTime;

    /**
     * 审核时间
     */
    private Date auditTime;
}
