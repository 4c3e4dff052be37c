/*
 * Links an activity type to a promotion type and gives the pairing an integer weight, with one row
 * for each pairing.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动类型与优惠类型的对应（含权重）
 */
@Data
public class MActivityPromotion implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 优惠类型 见 PromotionEnum */
    private Integer promotionType;

    /** 活动类型 */
    private Integer activityType;

    /** 权重 */
    private Integer weight;
}
