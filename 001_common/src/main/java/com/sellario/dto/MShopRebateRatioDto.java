/*
 * Rebate ratio for one tenant, shop, SPU and SKU combination, kept as BigDecimal so the ratio
 * stays exact, plus a status; Lombok supplies the accessors.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 门店返利比例
 */
@Data
public class MShopRebateRatioDto implements Serializable {

    private Long viewId;

    private Long tenantId;

    private Long shopId;

    private String spuId;

    private String skuId;

    /**
     * 返利比例
     */
    private BigDecimal ratio;

    private Integer status;
}
