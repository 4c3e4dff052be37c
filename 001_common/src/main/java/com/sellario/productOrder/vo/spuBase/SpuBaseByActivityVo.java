package com.sellario.productOrder.vo.spuBase;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 活动选品用的基础商品 spu（含 sku）
 */
@Data
public class SpuBaseByActivityVo implements Serializable {
    /**
     * 基础商品 spu viewId
     */
    private String spuBaseViewId;
    /**
     * 名称
     */
    private String name;
    /**
     * 基础商品 sku
     */
    private List<SkuBaseSimpleInfoDto> skuList;
}
