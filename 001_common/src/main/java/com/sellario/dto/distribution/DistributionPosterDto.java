/*
 * Save request for a distribution poster: view id, tenant, name, goods source, and creator.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 分销海报保存
 */
@Data
public class DistributionPosterDto implements Serializable {

    private String viewId;

    private Long tenantId;

    private String name;

    /**
     * 1总部 2门店
     */
    private Integer goodsSource;

    private Long createUserId;

    /**
     * Holds a single PosterGoodsDto, not a list.
     */
    private PosterGoodsDto posterGoodsDtos;
}
