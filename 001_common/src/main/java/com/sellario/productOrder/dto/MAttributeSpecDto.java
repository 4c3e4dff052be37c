package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格明细
 */
@Data
public class MAttributeSpecDto implements Serializable {

    /**
     * 规格 viewId（修改时）
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型 1 规格 2 属性
     */
    private Long type;
}
