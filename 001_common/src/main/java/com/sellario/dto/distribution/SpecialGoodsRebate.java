/*
 * One separate rebate ratio as BigDecimal, applied to every goods entry in its list.
 */
package com.sellario.dto.distribution;

import com.sellario.vo.distribution.DistributionGoodsListVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 单独比例的商品
 */
@Data
public class SpecialGoodsRebate implements Serializable {

    private BigDecimal rebates;

    private List<DistributionGoodsListVo> distributionGoodsListVos;
}
