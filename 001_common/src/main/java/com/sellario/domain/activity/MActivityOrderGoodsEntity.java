package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单的活动赠品记录
 */
@Data
public class MActivityOrderGoodsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 业务id */
    private String viewId;

    /** 租户id */
    private Long tenantId;

    /** 活动id */
    private Long activityId;

    /** 满减档位id */
    private String ruleId;

    /** 赠品（MActivityGiftGoodsEntity）viewId */
    private String giveViewId;

    /** 订单id */
    private String orderId;

    /** 参与活动的商品id（逗号分隔） */
    private String goodsId;

    /** 赠品商品id */
    private String giveGoodsId;

    /** 赠送数量 */
    private BigDecimal giveGoodsNum;

    /** 赠品总数量 */
    private BigDecimal totalNum;

    /** 下单时的赠品剩余数量 */
    private BigDecimal nowNum;

    /** 赠送方式 1梯度满减 2阶梯满减 */
    private Integer type;

    /** 活动规则 JSON */
    private String rule;

    /** 命中的满减档位 JSON */
    private String fullReduce;
}
