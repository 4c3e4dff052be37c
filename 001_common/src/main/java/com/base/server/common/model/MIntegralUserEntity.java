/*
 * Records one change to a user's points, tied to a business source and id, with the running total
 * before and after it; Lombok generates accessors, equals and hashCode.
 */
package com.base.server.common.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户积分主表
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class MIntegralUserEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 主键
	 */
	private Long id;
	
    private Long viewId;
    
    /**
     * 租户id
     */
    private Long tenantId;
	
	/**
	 * 用户id
	 */
	private Long userId;
	
	/**
	 * 业务来源
	 */
	private Integer businessSource;
	
	/**
	 * 业务id
	 */
	private String businessId;
	
	/**
	 * 业务类型
	 */
	private Integer businessType;
	
	/**
	 * 消费金额
	 */
	private BigDecimal consumeAmount;
	
	/**
	 * 积分数量
	 */
	private Long points;
	
	/**
	 * 原总积分
	 */
	private Long beforeTotalPoints = 0L;
	
	/**
	 * 操作后总积分
	 */
	private Long afterTotalPoints = 0L;
	
	/**
	 * 积分冻结时间
	 */
	private String freezeDate;
	
	/**
	 * 积分过期时间
	 */
	private String expireDate;
	
	/**
	 * 平台类型
	 */
	private Integer platformType;
	
	/**
	 * 备注
	 */
	private String remark;
	
	private Integer reset;
	
	/**
	 * Sets all three point counts to 0; the totals already default to 0, so only points would
	 * otherwise start null.
	 */
	public MIntegralUserEntity(){
		this.beforeTotalPoints = 0L;
		this.afterTotalPoints = 0L;
		this.points = 0L;
	}
}
