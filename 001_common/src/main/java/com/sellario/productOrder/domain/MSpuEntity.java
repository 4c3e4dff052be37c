/*
 * Lombok @Data bean for a mall SPU, tied to a category, a shop and a base SPU through
 * spuBaseViewId. status is a Long here, whereas most other beans in this package use Integer, and
 * multiSpecification is a Long as well.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城商品 spu
 */
@Data
public class MSpuEntity implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 分类id
     */
    private Long categoryId;

    private String descri;

    private String dirPath;

    /**
     * 图片地址
     */
    private String imageUrl;

    private Long multiSpecification;

    /**
     * 名称
     */
    private String name;

    private Integer orderLimit;

    private Long postageTemplateId;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 基础商品 spu viewId
     */
    private String spuBaseViewId;

    private String spuDirectoryParams;

    private String spuLogisticsInfo;

    /**
     * 状态
     */
    private Long status;
}
