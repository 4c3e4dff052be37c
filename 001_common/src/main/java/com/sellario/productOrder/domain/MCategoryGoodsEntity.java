/*
 * Lombok @Data bean linking one goodsId to one categoryId, with its own status, weight and create
 * and update timestamps per link.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品与分类的映射（表 m_category_goods）
 */
@Data
public class MCategoryGoodsEntity implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 分类id
     */
    private Long categoryId;

    /**
     * 创建时间
     */
    private Date createTime;

    private Long goodsId;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 排序权重
     */
    private Integer weight;
}
