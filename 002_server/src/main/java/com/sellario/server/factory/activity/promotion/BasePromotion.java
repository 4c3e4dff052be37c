/*
 * Sets the contract that each promotion type implements. Implementations pick an activity from
 * loosely typed data and compute an order line's benefits. They also record gifts, confirm them
 * once an order succeeds, and work out which gifts go back on a refund.
 */
package com.sellario.server.factory.activity.promotion;

import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.ActivityGoods;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.vo.PromotionGiveVo;
import com.sellario.vo.PromotionGoodsVo;

import java.util.List;
import java.util.Map;

public abstract class BasePromotion {

    /**
     * dataMap is a raw Map, so implementations must cast its keys and values themselves.
     */
    public abstract MActivity choice(Map dataMap);
    //优惠权益计算
    public abstract List<PromotionGiveVo> calculation(OrderPrice item,
                                                      List<PromotionGoodsVo> promotionGoodsVoList);

    /**
     * Gift entities arrive grouped in lists under Long keys.
     */
    public abstract void giftRecord(Map<Long,List<MActivityOrderGoodsEntity>> mapST);

    /**
     * 优惠权益赠送成功
     * @param orderNo
     */
    public abstract void giveGiftSuccess(String orderNo);

    /**
     * 订单退货处理赠品
     * @param orderNo
     * @param activityGoods
     * @return
     */
    public abstract Result<List<ActivityGoods>> getRefundGift(String orderNo,List<ActivityGoods> activityGoods);

}
