/*
 * Abstract base for promotion factories, plus a static lookup that picks a concrete factory by
 * promotion type and asks it for the BasePromotion of an activity type. Spring fills the shared
 * registry with the BasePromotionFactory beans keyed by bean name. Lookups therefore work only
 * after context startup, and only for beans named "ItemPromotionFactory" or
 * "ConditionPromotionFactory".
 */
package com.sellario.server.factory.activity.promotion;

import com.sellario.enums.PromotionEnum;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BasePromotionFactory {

    /**
     * Static and shared by all subclasses; each subclass bean runs the injection method, and the
     * repeated putAll just overwrites the same keys.
     */
    private static Map<String,BasePromotionFactory> basePromotionFactoryHashMap = new HashMap<>();

    @Autowired
    private void getBasePromotionFactoryHashMap(Map<String,BasePromotionFactory> factoryMap){
        basePromotionFactoryHashMap.putAll(factoryMap);
    };

    /**
     * 挑选优惠权益工厂类
     * @param promotionType
     * @param activityType
     * @return
     */
    public static BasePromotion choicePromotion(Integer promotionType,Integer activityType){
        BasePromotionFactory basePromotionFactory = null;
        // promotionType must be non-null because equals is called on it; a type matching neither
        // enum value, or a missing bean, makes the method return null.
        if(promotionType.equals(PromotionEnum.ITEM_PROMOTION.getValue())){
            basePromotionFactory = basePromotionFactoryHashMap.get("ItemPromotionFactory");
        }else if(promotionType.equals(PromotionEnum.CONDITION_PROMOTION.getValue())){
            basePromotionFactory = basePromotionFactoryHashMap.get("ConditionPromotionFactory");
        }
        if(null != basePromotionFactory){
            return basePromotionFactory.getPromotion(activityType);
        }
        return null;

    }

    /**
     * 挑选优惠权益对象---抽象方法
     * @param activityType
     * @return
     */
    public abstract BasePromotion getPromotion(Integer activityType);
}
