/*
 * One pricing rule of a shipping fee template: first-piece count and fee, continuation count and
 * fee, with both fees as BigDecimal, and the list of areas the rule can deliver to.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 运费模板配置
 */
@Data
public class PostTemplateConfigDto implements Serializable {

    private Long id;

    /**
     * 首件数
     */
    private Integer basisNum;

    /**
     * 首费
     */
    private BigDecimal floorPrice;

    /**
     * 续件数
     */
    private Integer transfinite;

    /**
     * 续费
     */
    private BigDecimal exceedPrice;

    /**
     * 可配送区域
     */
    private List<CanExpressAreaListDto> canExpressAreaList;
}
