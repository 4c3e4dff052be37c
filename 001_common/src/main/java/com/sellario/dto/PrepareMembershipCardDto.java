/*
 * Pre-payment request for a membership card top-up: order view id, tenant, phone, a payment auth
 * code, and the list of PayScheme entries.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡充值预支付
 */
@Data
public class PrepareMembershipCardDto implements Serializable {

    private String orderViewId;

    private Long tenantId;

    private String phone;

    /**
     * 付款码
     */
    private String authCode;

    private List<PayScheme> paySchemeList;
}
