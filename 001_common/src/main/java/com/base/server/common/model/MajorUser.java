/*
 * Key-account customer within a tenant, identified by its string view id and tenant id, with a
 * display name.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 大客户
 */
@Data
public class MajorUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 外显id */
    private String viewId;

    /** 租户id */
    private Long tenantId;

    /** 名称 */
    private String name;
}
