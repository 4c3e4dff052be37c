package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格属性值
 */
@Data
public class MAttributeValueEntity implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 规格 viewId
     */
    private String attributeId;

    /**
     * 规格值
     */
    private String value;
}
