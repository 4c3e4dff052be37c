/*
 * Inserts refund info entities and fetches them by id.
 */
package com.sellario.service;

import com.sellario.domain.RefundInfoEntity;

public interface RefundInfoService {

    int insert(RefundInfoEntity refundInfoEntity);

    RefundInfoEntity getById(Long id);
}
