package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 批量修改商品状态参数
 */
@Data
public class BatchUpdateGoodsStatusDto implements Serializable {

    /**
     * spu viewId 列表
     */
    private List<String> spuViewIds;

    /**
     * 状态 1 上架 0 下架
     */
    private Integer status;
}
