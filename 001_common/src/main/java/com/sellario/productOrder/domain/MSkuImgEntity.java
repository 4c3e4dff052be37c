package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城商品 sku 图片
 */
@Data
public class MSkuImgEntity implements Serializable {

    /**
     * 图片地址
     */
    private String imgUrl;
}
