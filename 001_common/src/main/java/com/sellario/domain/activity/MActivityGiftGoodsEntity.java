/*
 * Describes one custom gift tied to an activity: the base sku given away, how many go out per
 * grant (onceNum), the total allotted and the remaining nowNum, and the sale and supplier prices.
 * Quantities are BigDecimal, so fractional units stay exact.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 活动赠品（自定义赠送商品）
 */
@Data
public class MActivityGiftGoodsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 业务id */
    private String viewId;

    /** 活动id */
    private Long activityId;

    /** 活动类型 */
    private Integer activityType;

    /** 赠品商品（基础sku）viewId */
    private String goodsId;

    /** 赠品名称 */
    private String goodsName;

    /** 每次赠送数量 */
    private BigDecimal onceNum;

    /** 赠品总数量 */
    private BigDecimal totalNum;

    /** 当前剩余数量 */
    private BigDecimal nowNum;

    /** 状态 1启用 */
    private Integer status;

    /** 售价 */
    private BigDecimal salePrice;

    /** 供货价 */
    private BigDecimal supplierPrice;
}
