/*
 * Abstract promotion type that takes choice, calculation, giftRecord and giveGiftSuccess from
 * BasePromotion and redeclares each one abstract. Every concrete subclass must therefore write all
 * four itself, even where BasePromotion has a body.
 */
package com.sellario.server.factory.activity.promotion.conditionpromotion;

import com.sellario.domain.MActivity;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.server.factory.activity.promotion.BasePromotion;
import com.sellario.vo.PromotionGiveVo;
import com.sellario.vo.PromotionGoodsVo;

import java.util.List;
import java.util.Map;

public abstract class ConditionPromotion extends BasePromotion {

    /**
     * choice takes a raw Map, so its keys and value types are not checked at compile time.
     */
    @Override
    public abstract  MActivity choice(Map dataMap);

    /**
     * 计算赠品
     *
     */
    @Override
    public  abstract List<PromotionGiveVo> calculation(OrderPrice orderPrice, List<PromotionGoodsVo> promotionGoodsVoList);

    /**
     * 赠品记录
     *
     */
    @Override
    public abstract void giftRecord(Map<Long, List<MActivityOrderGoodsEntity>> giveMap );

    /**
     * 赠送赠品后的相关修改操作
     *
     */
    @Override
    public abstract void giveGiftSuccess(String orderId);

}
