/*
 * Gift card giving between users: save, cancel, a received check and receive, plus lookups of a
 * successful give and of the users on either side.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MGiveGiftcardEntity;

public interface MGiveGiftcardService {

    Result cancelGive(Long userGiftcardId);

    /**
     * Takes an array of user gift card ids, so one call covers several cards.
     */
    Result save(Long giveUserId, Long[] userGiftcardId, String tenantId);

    Result ifReceived(Long[] userGiftcardId);

    Result receive(Long receiveUserId, Long[] userGiftcardId);

    MGiveGiftcardEntity getSuccessGive(Long userGiftcardId, int status);

    String getPresenter(Long newUserGiftcardId);

    String getReceiveUser(Long userGiftcardId);
}
