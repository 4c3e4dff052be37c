/*
 * Serializable bean for a rebate line on an order: buyer, parent and team, SKU and SPU, quantity,
 * price, fees, rebates and ratio.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 分销消费者订单（返佣明细）
 */
@Data
public class MDistributionConsumerOrdersEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String viewId;
    private Long tenantId;
    private BigDecimal lastRebate;
    private BigDecimal consumerFee;
    private Long parentId;
    private String teamViewId;
    private BigDecimal rebate;
    private Integer type;
    private Integer orderStatus;
    private String mSkuViewId;
    private Long userId;
    private BigDecimal price;
    private Integer goodsNum;
    private String orderViewId;
    private Integer status;
    /**
     * ratio is a Double, so unlike the BigDecimal money fields it is binary floating point and may
     * not hold decimal values exactly.
     */
    private Double ratio;
    private String spuViewId;
    private Date createTime;
}
