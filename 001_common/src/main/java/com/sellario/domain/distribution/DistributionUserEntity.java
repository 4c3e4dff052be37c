/*
 * Links a user id to a tenant as a designated distributor. The record keeps an integer status,
 * where -1 means deleted.
 */
package com.sellario.domain.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客（指定成为销客的用户）
 */
@Data
public class DistributionUserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 租户id */
    private Long tenantId;

    /** 用户id */
    private String userId;

    /** 状态 -1已删除 */
    private Integer status;
}
