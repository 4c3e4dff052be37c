package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商户账单信息
 **/
@Data
public class PoiBill extends BaseEntity implements Serializable {

    /**
     * 视图ID
     */
    private Long viewId;
    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 日期
     */
    private String date;

    /**
     * 渠道Id
     */
    private Integer channelId;

    /**
     * 店铺id
     */
    private Long shopId;

    /**
     * 实际收益(分)
     */
    private BigDecimal actualIncome;

    /**
     * 实际支付金额
     */
    private BigDecimal payPrice;

    /**
     * 分润金额
     */
    private BigDecimal supplierPrice;

    /**
     * 工厂结算价
     */
    private BigDecimal factorySupplierPrice;

    /***
     * 分润用户id
     */
    private Long adminUserId;

    /**
     * 工厂店铺id
     */
    private Long factoryShopId;
}
