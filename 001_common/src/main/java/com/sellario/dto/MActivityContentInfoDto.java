/*
 * Pairs an SPU and SKU base view id with a purchase limit count, as a serializable Lombok data
 * holder.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 活动商品
 */
@Data
public class MActivityContentInfoDto implements Serializable {

    private String spuBaseViewId;

    private String skuBaseViewId;

    /**
     * 限购数量
     */
    private Integer limitCount;
}
