package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 微信消息推送中的商品信息
 */
@Data
public class GoodsWXDto implements Serializable {

    /**
     * 名称
     */
    private String name;

    /**
     * 数量
     */
    private Integer num;
}
