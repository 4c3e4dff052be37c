/*
 * Tenant base goods list row for distribution; images is held as a single string.
 */
package com.sellario.productOrder.vo.dist;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户基础商品列表项（分销）
 */
@Data
public class TenantSpuBaseGoodsListVo implements Serializable {

    private String goodsName;

    private String images;

    /**
     * spu viewId
     */
    private String spuViewId;
}
