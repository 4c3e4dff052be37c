/*
 * Holds one month's BigDecimal recharge, consumption, refund and withdrawal figures, a ratio, a
 * type code and a monthFormat string.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class MCardAccountModifyVo implements Serializable {

    private BigDecimal consumption;

    private String monthFormat;

    private BigDecimal ratio;

    private BigDecimal recharge;

    private BigDecimal refund;

    private Integer type;

    private BigDecimal withdrawal;
}
