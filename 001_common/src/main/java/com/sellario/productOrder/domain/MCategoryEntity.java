/*
 * Lombok @Data row bean for a mall category scoped by tenant, channel, city and shop; parentId
 * points at another category, so rows can form a hierarchy. All fields are wrapper types, so any
 * of them may be null.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 商城商品分类（表 m_category）
 */
@Data
public class MCategoryEntity implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 渠道id
     */
    private Long channelId;

    private Long cityId;

    /**
     * 创建时间
     */
    private Date createTime;

    private String img;

    private Long menuCategoryId;

    private String menuViewId;

    /**
     * 名称
     */
    private String name;

    /**
     * 门店id
     */
    private Long shopId;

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

    /**
     * 父级分类id
     */
    private Long parentId;
}
