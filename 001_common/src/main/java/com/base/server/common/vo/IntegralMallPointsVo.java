/*
 * Holds one user's point totals within a tenant as a serializable Lombok data object. Every point
 * counter starts at zero rather than null, so callers can add to it without a null check.
 */
package com.base.server.common.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 积分概览
 */
@Data
@NoArgsConstructor
public class IntegralMallPointsVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * 业务id
     */
    @ApiModelProperty(value = "业务id")
    private Long viewId;

    /**
     * 租户id
     */
    @ApiModelProperty(value = "租户id")
    private Long tenantId;

    /**
     * 用户id
     */
    @ApiModelProperty(value = "用户id")
    private Long userId;

    /**
     * 当前可用积分
     */
    @ApiModelProperty(value = "当前可用积分")
    private Long availablePoints = 0L;

    /**
     * 保护期内积分
     */
    @ApiModelProperty(value = "保护期内积分")
    private Long freezePoints = 0L;

    /**
     * 发放积分
     */
    @ApiModelProperty(value = "发放积分")
    private Long distributePoints = 0L;

    /**
     * 消耗积分
     */
    @ApiModelProperty(value = "消耗积分")
    private Long consumePoints = 0L;

    /**
     * 过期积分
     */
    @ApiModelProperty(value = "过期积分")
    private Long overduePoints = 0L;

    /**
     * Sets only the tenant. The id, viewId and userId fields stay null, and the five counters are
     * zero, as after the no-argument constructor.
     */
    public IntegralMallPointsVo(Long tenantId){
        this.tenantId = tenantId;
        this.availablePoints = 0L;
        this.freezePoints = 0L;
        this.distributePoints = 0L;
        this.consumePoints = 0L;
        this.overduePoints = 0L;

    }
}
