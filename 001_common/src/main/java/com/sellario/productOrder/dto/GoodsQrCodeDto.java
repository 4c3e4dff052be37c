/*
 * Holds the app, share, shop and SPU identifiers used to request a goods mini-program code; Lombok
 * generates its accessors.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品小程序码参数
 */
@Data
public class GoodsQrCodeDto implements Serializable {

    private String appId;

    private String shareId;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * spu viewId
     */
    private String spuViewId;
}
