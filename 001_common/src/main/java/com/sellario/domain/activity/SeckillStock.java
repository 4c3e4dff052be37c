/*
 * Tracks one shop's flash-sale stock as Long counts: the allotted total, the remaining nowNum, a
 * daily cap for the shop and a daily cap per user.
 */
package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;

/**
 * 秒杀门店库存
 */
@Data
public class SeckillStock implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 门店id */
    private Long shopId;

    /** 秒杀库存 */
    private Long stockNum;

    /** 当前剩余库存 */
    private Long nowNum;

    /** 门店每日限购数量 */
    private Long dayKillNum;

    /** 每人每日限购数量 */
    private Long userKillNum;
}
