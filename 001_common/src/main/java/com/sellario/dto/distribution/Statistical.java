/*
 * One daily statistic: a date label String and a BigDecimal sum.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 按日统计
 */
@Data
public class Statistical implements Serializable {

    private String times;

    private BigDecimal sumNum;
}
