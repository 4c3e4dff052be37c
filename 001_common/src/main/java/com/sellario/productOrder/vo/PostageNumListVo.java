/*
 * Postage template usage counts: shops and shop goods, both boxed Integers.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 运费模板关联的门店/商品数量（列表）
 */
@Data
public class PostageNumListVo implements Serializable {

    private Integer shopGoodsNum;

    private Integer shopNum;
}
