/*
 * Serializable bean setting a wiping method type and a status for a shop under a tenant.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 抹零方式配置
 */
@Data
public class WipingMethodConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private Integer status;
    private Long shopId;
    private Integer type;
}
