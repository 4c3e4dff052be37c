/*
 * Picks a condition-based promotion for an activity type from the Spring-filled map of
 * ConditionPromotion beans keyed by bean name; only type 6 is mapped, so callers must handle null.
 */
package com.sellario.server.factory.activity.promotion.conditionpromotion;

import com.sellario.server.factory.activity.promotion.BasePromotion;
import com.sellario.server.factory.activity.promotion.BasePromotionFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("ConditionPromotionFactory")
public class ConditionPromotionFactory extends BasePromotionFactory {

    @Autowired
    private Map<String, ConditionPromotion> conditionPromotionHashMap = new HashMap<>();


    @Override
    public BasePromotion getPromotion(Integer activityType) {

        // Unboxes activityType, so a null argument throws NullPointerException instead of
        // returning null.
        if (activityType == 6) {

            //满减活动
            return conditionPromotionHashMap.get("FullReducePromotion");
        }

        return null;
    }
}
