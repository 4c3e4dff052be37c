package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品统计信息
 */
@Data
public class GetGoodsStatisticsInfoVo implements Serializable {

    /**
     * 商品总数
     */
    private Integer total;

    /**
     * 在售商品数
     */
    private Integer onSaleNum;

    /**
     * 已下架商品数
     */
    private Integer offSaleNum;

    /**
     * 已售罄商品数
     */
    private Integer soldOutNum;
}
