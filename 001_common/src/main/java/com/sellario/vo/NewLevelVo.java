/*
 * Describes one distribution level: tenant, level sort, level name and BigDecimal upgrade
 * threshold.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销等级（由 MDistributionRatioEntity 拷贝，ratio 为百分数）
 */
@Data
public class NewLevelVo implements Serializable {

    /**
     * The percentage is kept as a String, so callers parse it before any arithmetic.
     */
    private String ratio;

    private Long tenantId;

    /** 等级 */
    private Integer sort;

    /** 等级名称 */
    private String levelDescri;

    /** 升级消费门槛 */
    private BigDecimal consumeThreshold;
}
