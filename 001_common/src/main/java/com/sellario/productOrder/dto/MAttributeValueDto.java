package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格值
 */
@Data
public class MAttributeValueDto implements Serializable {

    /**
     * 规格 viewId
     */
    private String attributeId;

    /**
     * 规格值
     */
    private String value;
}
