package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格
 */
@Data
public class MAttributeDto implements Serializable {

    /**
     * 规格 viewId
     */
    private String viewId;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型
     */
    private Long type;

    /**
     * 规格值
     */
    private List<String> values;
}
