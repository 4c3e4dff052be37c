/*
 * Carries a ratio String for one user within a tenant and admin user.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UpdateCurrtenRebateRatioVo implements Serializable {

    private Long adminUserId;

    private String ratio;

    private Long tenantId;

    private Long userId;
}
