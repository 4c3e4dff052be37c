package com.sellario.productOrder.vo;

import com.sellario.productOrder.domain.MSkuEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * spu 的多规格值
 */
@Data
public class GoodsSpecListVo implements Serializable {

    /**
     * spu viewId
     */
    private String spuViewId;

    /**
     * 规格值
     */
    private List<String> specs;

    /**
     * sku 列表
     */
    private List<MSkuEntity> skuList;
}
