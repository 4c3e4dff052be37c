/*
 * A tenant's charging mode as an integer code whose values are not defined here.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户计费模式
 */
@Data
public class ChargingModeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Integer chargeMode;
}
