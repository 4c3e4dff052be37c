/*
 * Saves a home page config plan: an empty viewId creates a new plan instead of updating one, and
 * content carries the whole layout as a JSON string.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页配置方案保存
 */
@Data
public class HomePageConfDto implements Serializable {

    /**
     * 方案 viewId，空为新增
     */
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
}
