/*
 * Lombok @Data bean for a base SPU keyed by viewId; MSpuEntity and SkuBaseEntity refer to it
 * through their spuBaseViewId fields.
 */
package com.sellario.productOrder.domain.spuBase;

import lombok.Data;

import java.io.Serializable;

/**
 * 基础商品 spu
 */
@Data
public class SpuBaseEntity implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 名称
     */
    private String name;

    private Integer spuBaseLifeCycleManagement;

    /**
     * 状态
     */
    private Integer status;

    private String supplierViewId;
}
