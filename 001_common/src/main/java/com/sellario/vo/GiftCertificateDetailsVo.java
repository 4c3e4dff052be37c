/*
 * Describes one entry under a certificate, linking its code to a user phone, closing user, status,
 * redemption time and face value.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class GiftCertificateDetailsVo implements Serializable {

    private String viewId;

    /**
     * References the parent certificate's viewId, kept apart from this entry's own viewId.
     */
    private String giftCertificateViewId;

    private String giftCertificateCode;

    private String closeUser;

    private Integer status;

    private String userPhone;

    /**
     * 兑换时间
     */
    private Date updateTime;

    /**
     * 礼金券面额
     */
    private BigDecimal voucherAmount;
}
