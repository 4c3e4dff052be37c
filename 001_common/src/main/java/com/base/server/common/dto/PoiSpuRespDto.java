/*
 * Serializable value holder for one store product row (spu, image, sku, sales movement, supply
 * price, store), with Lombok @Data supplying accessors.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PoiSpuRespDto implements Serializable {
    private String spuId; //商品spuId
    private String spuName; //spu名字
    private String imageUrl; //商品图片地址
    private String spuType; //商品是否共享
    private String sku; //商品sku
    private BigDecimal spuSaleNum; //动销
    private BigDecimal factorySupplierPrice; //供货价
    private String poiName; //门店名称
    /**
     * Lombok derives getShop_id and setShop_id from this underscored name.
     */
    private Long shop_id; //门店id
}
