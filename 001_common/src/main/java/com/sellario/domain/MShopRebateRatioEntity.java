/*
 * Serializable bean tying an SPU id to a status under a Long view id.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 门店商品返佣比例
 */
@Data
public class MShopRebateRatioEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long viewId;
    private String spuId;
    private Integer status;
}
