/*
 * Lombok @Data bean tying an image URL to a goodsId, with Integer type, status and weight codes
 * and create and update timestamps.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 商品图片（表 m_goods_img）
 */
@Data
public class MGoodsImgEntity implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 创建时间
     */
    private Date createTime;

    private Long goodsId;

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 状态
     */
    private Integer status;

    private Integer type;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 排序权重
     */
    private Integer weight;
}
