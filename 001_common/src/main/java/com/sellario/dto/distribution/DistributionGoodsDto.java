/*
 * Distribution settings for one product SPU in a tenant: rebate as BigDecimal, a flag for default
 * or separate ratio, status, creator, and creation and update times.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 分销商品
 */
@Data
public class DistributionGoodsDto implements Serializable {

    private Long tenantId;

    private String spuViewId;

    private BigDecimal goodsRebates;

    /**
     * 1默认比例 2单独比例
     */
    private Integer special;

    private Integer status;

    private Long createId;

    private Date createTime;

    private Date updateTime;
}
