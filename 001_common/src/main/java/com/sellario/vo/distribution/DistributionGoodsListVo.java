/*
 * Lombok @Data goods row of the distribution settings, listed in MDistributionTenantSettingVo;
 * images is a single string.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class DistributionGoodsListVo implements Serializable {

    private Integer delOrDisable;

    private String goodsName;

    private BigDecimal goodsRebates;

    private String images;

    private String spuViewId;
}
