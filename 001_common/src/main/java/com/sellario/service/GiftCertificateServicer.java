package com.sellario.service;

import com.sellario.constants.Result;

/**
 * Redeems a gift certificate code for a user and tenant, and pages a user's redemption history.
 */
public interface GiftCertificateServicer {

    Result giftCertificateToUp(String giftCertificateCode, Long userId, Long tenantId);

    Result giftCertificateToHistory(String userId, Integer pageNum, Integer pageSize);
}
