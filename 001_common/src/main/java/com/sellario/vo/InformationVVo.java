/*
 * Pairs a vip number and name with a BigDecimal consume threshold, consumer fee and Integer level
 * count.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class InformationVVo implements Serializable {

    private BigDecimal consumeThreshold;

    private BigDecimal consumerFee;

    private Integer levelCount;

    private Integer vip;

    private String vipName;
}
