/*
 * Markup and markdown rule under a preferential config, with fixed amounts and proportions as
 * Double and an integer status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 改价配置（优惠配置下的加价/减价规则）
 */
@Data
public class ChangePriceConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private Double increaseMon;
    private Double reduceMon;
    private Double increaseProp;
    private Double reduceProp;
    private Integer status;
    private Long preferentialId;
}
