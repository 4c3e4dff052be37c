/*
 * Record status codes: -1 marks a deleted record and 1 an online one.
 */
package com.base.server.common.constants;

import java.io.Serializable;

/***
 * 
 *类描述：基础常量
 */
public class StatusConstant implements Serializable{


	public static Integer STATUS_DELETE = -1;
	
	public static Integer STATUS_ON_LINE = 1;

}
