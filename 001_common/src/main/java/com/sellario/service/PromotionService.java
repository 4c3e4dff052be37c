/*
 * Promotion handling over loosely typed map data: choosing an activity and calculating for a
 * promotion type, recording and completing gifts for an order, finding refundable gifts, and
 * updateSekKillStock with returnStock.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.ActivityGoods;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PromotionService {

    /**
     * Both this and calculate take a String-to-Object map, so the compiler checks neither keys nor
     * value types.
     */
    MActivity choicePromotion(Map<String, Object> dataMap, Integer promotionType);

    Map<String, Object> calculate(Map<String, Object> dataMap, Integer promotionType);

    void giftRecord(Map<Long, List<MActivityOrderGoodsEntity>> giveMap);

    void giveGiftSuccess(String orderId);

    Result<List<ActivityGoods>> getRefundGift(String orderId, List<ActivityGoods> notRefundGoods);

    void updateSekKillStock(Long activityId, Long goodsId, Long shopId, Integer num, Date orderDate, Long userViewId);

    void returnStock(Integer num, Long activityId, Long shopId, Date orderDate, Long userViewId);
}
