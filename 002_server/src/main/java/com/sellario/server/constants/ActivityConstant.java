/*
 * Holds one String key prefix, ending in an underscore, for activity keys.
 */
package com.sellario.server.constants;

/**
 * @Description: 活动常量
 */
public class ActivityConstant {

    public static String FIXED_RESALE_KEY = "fixed_resale_";

}
