/*
 * Postage template usage counts across menus, menu goods, shops and shop goods, all boxed
 * Integers.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 运费模板关联的菜单/门店/商品数量
 */
@Data
public class PostageNumVo implements Serializable {

    private Integer menuGoodsNum;

    private Integer menuNum;

    private Integer shopGoodsNum;

    private Integer shopNum;
}
