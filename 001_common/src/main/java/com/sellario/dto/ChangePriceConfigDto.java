package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 改价配置
 */
@Data
public class ChangePriceConfigDto implements Serializable {

    /**
     * 优惠配置id
     */
    private Long preferentialId;

    /**
     * 改价方式
     */
    private Integer changePriceType;

    /**
     * 加价金额
     */
    private Double increaseMon;

    /**
     * 减价金额
     */
    private Double reduceMon;

    /**
     * 加价比例
     */
    private Double increaseProp;

    /**
     * 减价比例
     */
    private Double reduceProp;
}
