package com.sellario.domain.mongodb;

import lombok.Data;

import java.io.Serializable;

/**
 * 个人中心订单 / 零钱包 / 优惠券 / 礼品卡 / 企业福利 / 分销模块配置（MongoDB）
 */
@Data
public class OrderAndWealthSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 租户id */
    private String tenantId;

    /** 模块key */
    private String moduleKey;

    /** 模块名称 */
    private String moduleName;

    /** 是否展示 1是 */
    private Integer isShow;
}
