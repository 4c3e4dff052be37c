/*
 * Shop found by a location lookup, with coordinates kept as strings and a delivery radius where 0
 * means unlimited.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 按位置查询得到的店铺
 */
@Data
public class LbsRespVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 店铺id */
    private Long shopId;

    /** 渠道id */
    private Integer channelId;

    /** 纬度 */
    private String lat;

    /** 经度 */
    private String lon;

    /** 配送半径（0 为不限） */
    private Double deliveryRadius;
}
