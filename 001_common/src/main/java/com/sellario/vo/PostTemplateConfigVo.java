/*
 * Describes one template config row: id, basis count, floor and exceed prices, an Integer
 * transfinite value, and cities held in the single String cityJson.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PostTemplateConfigVo implements Serializable {

    private Integer basisNum;

    private String cityJson;

    private BigDecimal exceedPrice;

    private BigDecimal floorPrice;

    private Long id;

    private Integer transfinite;
}
