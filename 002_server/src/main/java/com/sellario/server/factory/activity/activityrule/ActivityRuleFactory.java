/*
 * Returns the ActivityRule bean for an activity time type, looking it up by bean name in the
 * Spring-injected map of all ActivityRule beans.
 */
package com.sellario.server.factory.activity.activityrule;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 活动规则工厂
 *
 */
@Component
public class ActivityRuleFactory {

    /**
     * activity类型规则Map
     */
    @Autowired
    private Map<String, ActivityRule> activityRuleMap = new HashMap<String, ActivityRule>();

    /**
     *  根据活动时间类型-选择执行哪个对象中的方法
     * @param type
     * @return
     */
    public ActivityRule getActivityRuleFactory(Integer type) {
        // type is unboxed for each comparison, so a null type throws NullPointerException, and any
        // value other than 1, 2 or 3 returns null.
        if (type == 1) {
            return activityRuleMap.get("LongActivity");
        } else if (type == 2) {
            return activityRuleMap.get("TimeActivity");
        } else if (type == 3) {
            return activityRuleMap.get("CycleActivity");
        }
        return null;
    }

}
