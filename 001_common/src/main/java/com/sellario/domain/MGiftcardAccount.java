/*
 * Serializable bean holding one user's gift card account amount within a tenant, as a BigDecimal.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户礼品卡账户
 */
@Data
public class MGiftcardAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private Long userId;
    private BigDecimal account;
}
