/*
 * Distributor record tying a tenant user to a distributor view id, with the URL of the
 * distributor's mini-program code and the time the user became a distributor.
 */
package com.functional.domain.distribution;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 销客(分销用户)
 */
@Data
public class DistributionUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 销客外显id
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 销客小程序码地址
     */
    private String distributionUserCode;

    /**
     * 成为销客时间
     */
    private Date createTime;
}
