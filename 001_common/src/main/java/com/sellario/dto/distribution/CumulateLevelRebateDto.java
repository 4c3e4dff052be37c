/*
 * Pairs a level's sort rank with its accumulated rebate as BigDecimal. Lombok provides a builder
 * plus no-argument and all-argument constructors.
 */
package com.sellario.dto.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 等级累计奖金
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CumulateLevelRebateDto implements Serializable {

    private Integer sort;

    private BigDecimal cumulateLevelRebate;
}
