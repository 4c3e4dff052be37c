/*
 * Product in the points mall, linked to its tenant and to a category by viewId. Price, point and
 * stock figures all use BigDecimal, so comparisons need compareTo rather than equals, e.g. 1.0
 * versus 1.00.
 */
package com.functional.vo.integral;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 积分商城商品
 */
@Data
public class IntegralGoodsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 状态 1=上架
     */
    private Integer status;

    /**
     * 图片地址，多张以逗号分隔
     */
    private String imageUrl;

    /**
     * 售价
     */
    private BigDecimal salePrice;

    /**
     * 兑换所需积分
     */
    private BigDecimal inventoryNum;

    private String viewId;

    private Long tenantId;

    private String categoryViewId;

    private String name;

    /**
     * 库存
     */
    private BigDecimal stock;
}
