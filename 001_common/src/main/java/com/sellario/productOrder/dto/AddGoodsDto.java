package com.sellario.productOrder.dto;

import com.sellario.productOrder.domain.MSkuEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 新增商品参数
 */
@Data
public class AddGoodsDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 分类id
     */
    private Long categoryId;

    /**
     * 名称
     */
    private String name;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 基础商品 spu viewId
     */
    private String spuBaseViewId;

    /**
     * sku 列表（规格、售价、原价、库存）
     */
    private List<MSkuEntity> skuList;
}
