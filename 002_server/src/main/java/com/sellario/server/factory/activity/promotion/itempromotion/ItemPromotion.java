/*
 * Abstract promotion type that redeclares only choice and calculation from BasePromotion as
 * abstract. Its other members stay as BasePromotion defines them.
 */
package com.sellario.server.factory.activity.promotion.itempromotion;

import com.sellario.domain.MActivity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.server.factory.activity.promotion.BasePromotion;
import com.sellario.vo.PromotionGiveVo;
import com.sellario.vo.PromotionGoodsVo;

import java.util.List;
import java.util.Map;

public abstract class ItemPromotion extends BasePromotion {

    /**
     * Re-abstracting forces each subclass to supply choice itself, even where BasePromotion has a
     * body.
     */
    @Override
    public abstract  MActivity choice(Map dataMap);

    /**
     * 计算赠品
     *
     */
    @Override
    public  abstract List<PromotionGiveVo> calculation(OrderPrice orderPrice, List<PromotionGoodsVo> promotionGoodsVoList);
}
