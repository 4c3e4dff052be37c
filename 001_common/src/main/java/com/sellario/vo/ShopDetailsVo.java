/*
 * Pairs an image string with a SKU view id.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopDetailsVo implements Serializable {

    private String img;

    private String skuViewId;
}
