package com.sellario.server.constants;

/**
 * @Description: 微信常量
 */
public class WeixinConstant {

    /**
     * 微信公众号 appid
     */
    public static String APP_ID = "YOUR_WX_APP_ID";


}
