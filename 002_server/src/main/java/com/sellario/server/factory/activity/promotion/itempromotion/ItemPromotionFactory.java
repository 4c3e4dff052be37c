/*
 * Picks an item-level promotion for an activity type from the Spring-injected ItemPromotion beans
 * keyed by bean name; type 6 yields the "ReductionActivity" bean, other types null.
 */
package com.sellario.server.factory.activity.promotion.itempromotion;

import com.sellario.server.factory.activity.promotion.BasePromotion;
import com.sellario.server.factory.activity.promotion.BasePromotionFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("ItemPromotionFactory")
public class ItemPromotionFactory extends BasePromotionFactory {

    /**
     * Field injection replaces this empty map; an absent bean name makes get return null.
     */
    @Autowired
    private Map<String, ItemPromotion> itemPromotionHashMap = new HashMap<>();

    @Override
    public BasePromotion getPromotion(Integer activityType) {
        if (activityType == 6) {
            //满减活动
            return itemPromotionHashMap.get("ReductionActivity");
        }
        return null;
    }
}
