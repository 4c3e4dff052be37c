/*
 * Serializable bean for a home page plan: a Long view id and status, a plan name and a content
 * string.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页配置
 */
@Data
public class MHomePageConfEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Long tenantId;
    private Long status;
    private String planName;
    private String content;
}
