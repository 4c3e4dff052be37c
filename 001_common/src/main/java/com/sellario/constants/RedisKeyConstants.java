package com.sellario.constants;

/**
 * Redis 缓存 key 常量
 */
public class RedisKeyConstants {

    /** 租户开通城市缓存（hash，field 为 tenantId） */
    public static final String TENANT_CITY = "TENANT_CITY";

    /** 分销设置缓存前缀（key 为 DISTRIBUTION_KEY + "," + tenantId） */
    public static final String DISTRIBUTION_KEY = "DISTRIBUTION_KEY";

    /** 首页装修配置缓存（hash，field 为 tenantId + "_" + cityId） */
    public static final String HOME_PAGE_CONF_KEY = "HOME_PAGE_CONF_KEY";
}
