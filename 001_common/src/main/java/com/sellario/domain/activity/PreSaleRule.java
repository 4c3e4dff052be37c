/*
 * Models an activity's presale rule JSON: a list of presale skus plus one presale window, start
 * mode and promotion-stacking flag, which sit at rule level and so are shared by every listed sku.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 预售活动规则（MActivity.roles 的 JSON）
 */
@Data
public class PreSaleRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 预售商品 */
    private List<PreSaleGoods> preSaleGoodsList;

    /** 预售开始时间 */
    private Date startTime;

    /** 预售结束（发货）时间 */
    private Date endTime;

    /** 开始方式 */
    private Integer startType;

    /** 是否叠加其他优惠 */
    private Integer isAddPromotion;
}
