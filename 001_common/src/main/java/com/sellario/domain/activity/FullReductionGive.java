package com.sellario.domain.activity;

import com.sellario.domain.GiveGoodsVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 满减活动的一档优惠（活动规则 JSON 中的 fullReductionGiveList 元素）
 */
@Data
public class FullReductionGive implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 规则档位id */
    private String viewId;

    /** 满额 / 满件数门槛 */
    private BigDecimal full;

    /** 是否减钱 1是 */
    private Integer isReduce;

    /** 减免金额 */
    private BigDecimal reduce;

    /** 是否打折 1是 */
    private Integer isDiscount;

    /** 折扣（如 8.5 表示八五折） */
    private BigDecimal discount;

    /** 指定商品折扣：商品id -> 折扣 */
    private Map<String, BigDecimal> specialDiscountMap;

    /** 是否赠券 1是 */
    private Integer isGiveCoupon;

    /** 赠送优惠券：优惠券viewId -> 张数 */
    private Map<String, Integer> giveCouponIds;

    /** 是否赠送自定义商品 1是 */
    private Integer isGiveGoods;

    /** 是否赠送赠品 1是 */
    private Integer isGiveGift;

    /** 赠品列表 */
    private List<GiveGoodsVo> giveGoodsVos;
}
