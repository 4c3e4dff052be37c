package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销明细
 */
@Data
public class DistributionDetailDto implements Serializable {

    /**
     * 累计金额
     */
    private BigDecimal sumMoney;
}
