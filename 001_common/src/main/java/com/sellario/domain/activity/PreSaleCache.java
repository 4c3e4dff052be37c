/*
 * Flattens one presale goods entry, its activity's rule settings and its activity metadata into
 * one serializable object for Redis. It merges the fields of PreSaleGoods (sku, price, purchase
 * limit) and PreSaleRule (presale window, start mode, stacking flag) with the activity id, name,
 * own time span and extension JSON.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 预售活动商品缓存（redis）
 */
@Data
public class PreSaleCache implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 商品（基础sku）viewId */
    private String skuId;

    /** 商品名称 */
    private String skuName;

    /** 商品图片 */
    private String skuPic;

    /** 活动价 */
    private BigDecimal price;

    /** 限购数量 */
    private Integer num;

    /** 预售开始时间 */
    private Date startTime;

    /** 预售结束（发货）时间 */
    private Date endTime;

    /** 开始方式 */
    private Integer startType;

    /** 是否叠加其他优惠 */
    private Integer isAddPromotion;

    /** 活动id */
    private Long activityId;

    /** 活动名称 */
    private String activityName;

    /** 活动开始时间 */
    private Date activityStartTime;

    /** 活动结束时间 */
    private Date activityEndTime;

    /** 活动扩展 JSON */
    private String jsonObject;
}
