/*
 * Picks an Activity implementation by numeric type code. It maps codes 3 to 10 to fixed bean names
 * and looks them up in a map that Spring fills with the Activity beans.
 */
package com.sellario.server.factory.activity;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: 营销中心工厂
 */
@Component
public class ActivityFactory {

    /**
     * Spring replaces this map with one holding every Activity bean keyed by bean name, so the
     * lookup strings below must match those names exactly.
     */
    @Autowired
    private Map<String, Activity> activityMap = new HashMap<>();

    /**
     * @param type
     * @return 根据type 获取调用的实现类对象
     */
    public Activity getActivity(Integer type) {
        // 减价
        if (type == 3) {
            // For example, type 3 returns the bean named "ReductionActivity", or null if no bean
            // has that name; a null type throws NullPointerException when unboxed for the first
            // comparison.
            return activityMap.get("ReductionActivity");
        } else if (type == 4) {
            // 充值
            return activityMap.get("RechargeActivity");
        } else if (type == 5) {
            // 捆绑券
            return activityMap.get("CouponActivity");
        } else if (type == 6) {
            // 满减
            return activityMap.get("FullReductionActivity");
        } else if (type == 7) {
            // 预售
            return activityMap.get("PreSaleActivity");
        }
        else if (type == 8) {
            // 定价转售
            return activityMap.get("FixedResaleActivity");
        }
        else if (type == 9) {
            //跟打中关系
            return activityMap.get("ExtensionActivity");
        }
        else if (type == 10) {
            //seckill
            return activityMap.get("SeckillActivity");
        }
        // Codes outside 3 to 10, such as 1 or 11, fall through to null, so callers must check the
        // result.
        return null;
    }
}
