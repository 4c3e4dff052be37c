/*
 * Serializable row of a store-transfer configuration list, pairing a store's id, name and city
 * with the target shop names and ids; Lombok @Data supplies accessors.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class TransferPoiConfigListVo implements Serializable {

    /**
     * 系列化序列号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 门店ID
     */
    private Long poiId;

    /**
     * 门店名称
     */
    private String poiName;

    /**
     * 跳转店铺SHOP_NAME s
     */
    private String targetShopName;

    /**
     * 跳转店铺SHOP_ID s
     */
    private String targetShopIds;

    /**
     * 门店城市
     */
    private String cityName;
}
