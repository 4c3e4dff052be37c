/*
 * Per-user gift card account access: an insert, a fetch by user id, and an update taking new and
 * previous money amounts.
 */
package com.sellario.service;

import com.sellario.domain.MGiftcardAccount;
import java.math.BigDecimal;

public interface MGiftcardAccountService {

    void updateByUserId(Long userId, BigDecimal money, BigDecimal beforeMoney);

    void insert(MGiftcardAccount mGiftcardAccount);

    MGiftcardAccount getByUserId(Long userId);
}
