/*
 * Stores the background image URL of one personal-center module for a tenant, keyed by tenantId
 * plus moduleKey.
 */
package com.sellario.domain.mongodb;

import lombok.Data;

import java.io.Serializable;

/**
 * 个人中心背景图 / vip 配置（MongoDB）
 */
@Data
public class BackGroundInfoSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 租户id */
    private String tenantId;

    /** 模块key */
    private String moduleKey;

    /** 背景图片地址 */
    private String backGroundImg;
}
