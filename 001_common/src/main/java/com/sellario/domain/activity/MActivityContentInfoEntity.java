package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动商品信息
 */
@Data
public class MActivityContentInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Integer id;

    /** 业务id */
    private String viewId;

    /** 活动id */
    private Long activityId;

    /** 活动类型 */
    private Integer activityType;

    /** 基础商品spu viewId */
    private String spuBaseViewId;

    /** 基础商品sku viewId */
    private String skuBaseViewId;

    /** 限购数量 */
    private Integer limitCount;

    /** 活动商品状态 1有效 9已移除 */
    private Integer activityGoodsStatus;
}
