/*
 * Serializable bean for one shipping template rule: cities as a JSON string, a basis number, floor
 * and exceed prices, and a transfinite value.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 运费模板配置
 */
@Data
public class PostTemplateConfigEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityJson;
    private Long postId;
    private Integer basisNum;
    private BigDecimal exceedPrice;
    private Integer transfinite;
    private BigDecimal floorPrice;
}
