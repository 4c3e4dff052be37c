/*
 * Item promotion registered as a Spring bean. choice, calculation and getRefundGift each return
 * null; giftRecord and giveGiftSuccess do nothing with their arguments.
 */
package com.sellario.server.factory.activity.promotion.itempromotion;

import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.ActivityGoods;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.vo.PromotionGiveVo;
import com.sellario.vo.PromotionGoodsVo;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Spring registers the bean under this exact string, so any lookup by name must use it verbatim.
 */
@Component("TestItemPromotion")
public class TestItemPromotion extends ItemPromotion{

    @Override
    public MActivity choice(Map dataMap) {
        return null;
    }

    @Override
    public List<PromotionGiveVo> calculation(OrderPrice orderPrice, List<PromotionGoodsVo> promotionGoodsVoList) {
        // Callers get null, not an empty list, so they must check for null before iterating.
        return null;
    }

    /**
     * 赠品记录
     *
     */
    @Override
    public void giftRecord(Map<Long, List<MActivityOrderGoodsEntity>> giveMap) {

    }

    /**
     * 赠送赠品后的相关修改操作
     *
     */
    @Override
    public void giveGiftSuccess(String orderId) {

    }

    /**
     * 退款考虑赠品
     *
     */
    @Override
    public Result<List<ActivityGoods>> getRefundGift(String orderId, List<ActivityGoods> notRefundGoods) {
        // A null Result here means callers have no list of refundable gifts to read.
        return null;
    }
}
