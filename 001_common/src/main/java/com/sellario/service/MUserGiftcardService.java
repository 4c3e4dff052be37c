/*
 * User gift card handling: purchase from a WxPayOrderNotifyResult, recharge by user and card ids,
 * batch status changes, fetch by ids and status, save, and lists of cards, records and purchases.
 */
package com.sellario.service;

import com.github.binarywang.wxpay.bean.notify.WxPayOrderNotifyResult;
import com.sellario.constants.Result;
import com.sellario.domain.MUserGiftcardEntity;
import com.sellario.dto.MUserGiftcardDto2;
import java.util.Date;
import java.util.List;

public interface MUserGiftcardService {

    Result buyGiftcard(WxPayOrderNotifyResult result);

    Result giftcardRecharge(Long userId, Long[] userGiftcardId);

    void updateStatusBatch(List<Long> userGiftcardId, int status);

    List<MUserGiftcardEntity> getById(Long[] userGiftcardId, int status);

    void saveEntity(MUserGiftcardEntity mUserGiftcardEntity);

    Result getList(Long userId);

    Result getRecord(MUserGiftcardDto2 mUserGiftcardDto2);

    Result buyRecord(Long userId, Integer pageIndex, Integer pageSize);

    Result buyRecordDetails(String outTradeNo);

    Result buySuccessDetails(String outTradeNo);

    /**
     * Returns card ids for a given date and status.
     */
    List<Long> getExpiredGiftcard(Date date, int status);
}
