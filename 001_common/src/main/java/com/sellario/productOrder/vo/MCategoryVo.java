package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城分类（含商品）
 */
@Data
public class MCategoryVo implements Serializable {

    /**
     * 分类id
     */
    private Long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片
     */
    private String img;

    /**
     * 排序值
     */
    private Integer weight;

    /**
     * 父级分类id
     */
    private Long parentId;
}
