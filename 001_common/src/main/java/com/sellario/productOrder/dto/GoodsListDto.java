/*
 * Lombok @Data row bean flattening a category and one of its goods into a single record: the cate
 * fields describe the category and the goods fields the item, with both prices as BigDecimal.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店分类商品列表项（MCategoryDao.getGoodsList 的查询结果）
 */
@Data
public class GoodsListDto implements Serializable {

    private Long cateId;

    private String cateName;

    private String describe;

    private String goodsChannelId;

    private Long goodsId;

    private String goodsImgUrl;

    private String goodsName;

    private BigDecimal goodsPayprice;

    private Long goodsSpuId;

    private Integer goodsStatus;

    private Long goodsTenantId;

    private BigDecimal goodsTotalPrice;

    private String goodsViewId;

    /**
     * 备注
     */
    private String remark;
}
