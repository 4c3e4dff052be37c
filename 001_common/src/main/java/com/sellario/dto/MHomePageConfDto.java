/*
 * Holds one tenant's home page plan: a view id, a plan name, configuration content kept as an
 * unparsed JSON string, and bound city names packed into one string.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页配置方案
 */
@Data
public class MHomePageConfDto implements Serializable {

    private Long viewId;

    private Long tenantId;

    /**
     * 方案名称
     */
    private String planName;

    /**
     * 配置内容(json)
     */
    private String content;

    /**
     * 绑定城市
     */
    private String cityNames;
}
