package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 活动赠送（券 / 商品）
 */
@Data
public class MActivityGive implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 活动id */
    private Long activityId;

    /** 活动类型 */
    private Integer activityType;

    /** 满额门槛 */
    private BigDecimal full;

    /** 赠送对象类型 1赠券 2赠商品 */
    private Integer objectType;

    /** 赠送对象id */
    private String objectId;

    /** 赠送数量 */
    private Integer objectTotal;

    /** 状态 */
    private Integer status;
}
