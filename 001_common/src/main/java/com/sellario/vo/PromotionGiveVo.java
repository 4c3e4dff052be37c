/*
 * Describes what an activity yields for an order: the MActivity and its FullReductionGive rule, a
 * BigDecimal reduction, gift goods, coupon counts keyed by string, and the PromotionGoodsVo lines
 * involved.
 */
package com.sellario.vo;

import com.sellario.domain.MActivity;
import com.sellario.domain.activity.FullReductionGive;
import com.sellario.domain.activity.MActivityOrderGoodsEntity;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@Data
public class PromotionGiveVo implements Serializable {

    private Long activityId;

    private String activityName;

    private FullReductionGive fullReductionGive;

    private Map<String,Integer> giveCoupons;

    private List<MActivityOrderGoodsEntity> giveGoods;

    private MActivity mActivity;

    private List<PromotionGoodsVo> promotionGoodsVoList;

    private BigDecimal reduce;
}
