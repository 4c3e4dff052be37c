/*
 * Describes one goods line under a promotion: activity, goods and view ids, count, sale price,
 * special discount and two Integer remark codes. PromotionGiveVo lists these.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PromotionGoodsVo implements Serializable {

    private Long activityId;

    private String goodsId;

    private Integer num;

    private Integer promotionRemark;

    private BigDecimal salePrice;

    private BigDecimal specialDiscount;

    private Integer specialDiscountRemark;

    private String viewId;
}
