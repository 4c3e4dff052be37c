/*
 * Summarises a certificate: related admin, creator and major-user references, BigDecimal voucher
 * and remaining amounts, and two Integer counters.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GiftCertificateVo implements Serializable {

    private String adminUserViewId;

    private Integer cancelAfterVerificationNum;

    private String creater;

    private String majorUserId;

    private String majorUserName;

    private Integer numRemain;

    private BigDecimal remainingAmount;

    private String viewId;

    private BigDecimal voucherAmount;
}
