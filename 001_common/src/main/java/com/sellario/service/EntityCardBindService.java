package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.EntityCardBind;

/**
 * Queries card binding by phone, card number and sno, binds a physical card to a user, and reads a
 * binding by card number.
 */
public interface EntityCardBindService {

    Result meihaoBindingCardQuery(String phone, String entityCardNo, String sno);

    Result entityCardBind(Long userId, String phone, String entityCardNo, Long tenantId);

    EntityCardBind getAllbyEntityCardNo(String entityCardNo);
}
