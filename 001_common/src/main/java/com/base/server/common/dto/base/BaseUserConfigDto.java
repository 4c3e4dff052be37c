package com.base.server.common.dto.base;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseUserConfigDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 租户id */
    private Long tenantId;

    /** 登录方式 (1.手机号 2.微信授权) */
    private Integer loginType;

    /** 状态 (1.开启 0.关闭) */
    private Integer status;

    /** 排序 */
    private Integer sort;
}
