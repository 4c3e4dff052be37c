/*
 * Describes one goods entry of an activity: activity id, name and type, SKU and SPU view ids,
 * name, spec, barcode, image, sale and supplier prices, limit count and goods status.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any field change
 * alters it.
 */
@Data
public class MActivityContentInfoVo implements Serializable {

    private Long activityId;

    private String activityName;

    private String customCode;

    private Integer delSku;

    private String imageUrl;

    private String mActivityContentInfoVoViewId;

    private String name;

    private BigDecimal salePrice;

    private String skuBaseViewId;

    private String spec;

    private String specBarcode;

    private String spuBaseViewId;

    private BigDecimal supplierPrice;

    private Integer id;

    private String viewId;

    private Integer activityType;

    private Integer limitCount;

    private Integer activityGoodsStatus;
}
