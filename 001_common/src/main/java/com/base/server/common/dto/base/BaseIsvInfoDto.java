/*
 * Holds isv credential and contact strings in a serializable Lombok bean that stores values and
 * has no logic.
 */
package com.base.server.common.dto.base;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaseIsvInfoDto implements Serializable{
	private String isvAppid;
	
	private String isvSecret;
	
	private String isvVerifyTicket;
	
	private String isvName;
	
	private String isvPhone;
	
	private String token ;
	
	private String aesKey ;

}
