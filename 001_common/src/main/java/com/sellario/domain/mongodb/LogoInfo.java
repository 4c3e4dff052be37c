package com.sellario.domain.mongodb;

import lombok.Data;

import java.io.Serializable;

/**
 * 个人中心 logo 配置（MongoDB）
 */
@Data
public class LogoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 租户id */
    private String tenantId;

    /** logo 图片地址 */
    private String logoUrl;
}
