/*
 * Paged query for goods in the distribution settings within a tenant, with an optional name used
 * as a fuzzy match, plus page index and page size.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 分销商品列表查询
 */
@Data
public class DistributionSettingGoodsListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 商品名称（模糊查询）
     */
    private String goodsName;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 每页条数
     */
    private Integer pageSize;
}
