/*
 * Maps a promotion type value to the matching factory bean fetched from the Spring context: item
 * promotions get ItemPromotionFactory and condition promotions get ConditionPromotionFactory.
 */
package com.sellario.server.factory.activity.promotion;

import com.sellario.enums.PromotionEnum;
import com.sellario.server.factory.activity.promotion.conditionpromotion.ConditionPromotionFactory;
import com.sellario.server.factory.activity.promotion.itempromotion.ItemPromotionFactory;
import com.sellario.server.utils.SpringContextHolder;

public class BasePromotionProducer {
    /**
     * 挑选优惠权益类型
     * @param promotionType
     * @return
     */
    public static BasePromotionFactory getPromotionFactory(Integer promotionType)
    {

        if(promotionType.equals(PromotionEnum.ITEM_PROMOTION.getValue())){
            return  SpringContextHolder.getBean(ItemPromotionFactory.class);
        }else if(promotionType.equals(PromotionEnum.CONDITION_PROMOTION.getValue())){
            return  SpringContextHolder.getBean(ConditionPromotionFactory.class);
        }
        // Any other promotion type yields null, so the caller gets no factory to use.
        return null;

    }
}
