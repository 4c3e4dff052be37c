/*
 * Serializable Lombok bean holding a tenant's company and legal-person details with the apply
 * status, message and flag; it stores values only.
 */
package com.base.server.common.dto.base;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseMiniappDto implements Serializable{
	private Long id;
	private Long tenantId;
	private String tenantName;
	
	/**
	 * 公司名称
	 */
	private String companyName;
	/**
	 * 公司编号类型
	 */
	private String companyCodeType;
	/**
	 * 公司编号
	 */
	private String companyCode;
	/**
	 * 公司法人姓名
	 */
	private String legalPersonaName;
	/**
	 * 公司法人微信号
	 */
	private String legalPersonaWechat;
	
	private String isvName;
	
	/**
	 * Stored as a raw integer; no range is checked here.
	 */
	private Integer applyStatus;
	/**
	 * 申请状态说明
	 */
	private String applyMsg;
	
	private String uniqueId;

	private Integer isApply;
}
