/*
 * One item in a Douyin order: code, image, title, subtitle, quantity, and price in integer cents.
 */
package com.sellario.dto.douyin;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音订单商品
 */
@Data
public class ItemList implements Serializable {

    private String item_code;

    private String img;

    private String title;

    private String sub_title;

    private Integer amount;

    /**
     * 分
     */
    private Integer price;
}
