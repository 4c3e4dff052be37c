/*
 * Holds the WeChat app ID as one shared static value.
 */
package com.base.server.common.constants;

import java.io.Serializable;

/**
 * @Description: 微信相关常量
 */
public class WeixinConstant implements Serializable{

	/**
	 * Not final, so any code can reassign it at runtime.
	 */
	public static String APP_ID = "YOUR_WEIXIN_APP_ID";
	
}
