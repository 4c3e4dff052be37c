/*
 * Serializable bean holding an Integer id and a Long shop id.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 门店商品
 */
@Data
public class ShopGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private Long shopId;
}
