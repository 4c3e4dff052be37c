/*
 * Serializable bean for a gift certificate batch: its number, the amount per voucher, the count
 * and the total amount, plus admin and major user references, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 礼金券批次
 */
@Data
public class GiftCertificate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private String giftcertificateNo;
    private BigDecimal voucherAmount;
    private Long num;
    private BigDecimal totalAmount;
    private String adminUserViewId;
    private String majorUserId;
}
