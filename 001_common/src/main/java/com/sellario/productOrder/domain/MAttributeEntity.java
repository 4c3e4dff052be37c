package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格属性
 */
@Data
public class MAttributeEntity implements Serializable {

    /**
     * 业务主键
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
