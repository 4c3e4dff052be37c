package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 满减活动规则（MActivity.roles 的 JSON）
 */
@Data
public class FullReductionRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 满减类型 1满金额 2满件数 */
    private Integer fullReductionType;

    /** 赠送方式 1梯度满减 2阶梯满减（每满） */
    private Integer giveType;

    /** 优惠档位 */
    private List<FullReductionGive> fullReductionGiveList;

    /** 适用商品类型 */
    private Integer goodsType;

    /** 适用商品id */
    private List<String> goodsIds;

    /** 参与人群类型 */
    private Integer userType;

    /** 指定参与用户id */
    private List<String> userIdList;

    /** 时间类型 1不限 2时间段 3周期 */
    private Integer dateType;

    /** 周期类型 1每月 2每周 */
    private Integer cycleType;

    /** 周期值（号数 / 星期几 1-7） */
    private Integer cycleValue;
}
