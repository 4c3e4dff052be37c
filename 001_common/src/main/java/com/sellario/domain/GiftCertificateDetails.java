/*
 * Serializable bean for one certificate code, linked to its batch through giftCertificateViewId,
 * with a status, the closing user and a phone; Lombok @Data supplies the accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 礼金券券码明细
 */
@Data
public class GiftCertificateDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String giftCertificateViewId;
    private String giftCertificateCode;
    private String closeUser;
    private Integer status;
    private String userPhone;
}
