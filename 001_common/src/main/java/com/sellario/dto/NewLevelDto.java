/*
 * One distribution level for a tenant: name, rank, upgrade spending threshold as BigDecimal, and a
 * rebate ratio held as a String. @Builder gives fluent construction, and @NoArgsConstructor with
 * @AllArgsConstructor keeps a no-argument constructor for deserializers alongside the builder.
 */
package com.sellario.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销等级
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NewLevelDto implements Serializable {

    private Long viewId;

    private Long tenantId;

    /**
     * 等级名称
     */
    private String levelDescri;

    /**
     * 等级
     */
    private Integer sort;

    /**
     * 升级消费门槛
     */
    private BigDecimal consumeThreshold;

    /**
     * 返利比例
     */
    private String ratio;

    private Integer status;
}
