/*
 * Builds an uppercase MD5 signature for a payment parameter map: the filtered parameters are
 * joined into one string, the merchant key is appended, and the result is hashed.
 */
package com.base.server.common.utils;

import java.io.Serializable;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignUtils implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(SignUtils.class);

    public static String genPackageSign(Map<String, String> packageParams, String apiKey) {

        packageParams = ThirdpayUtils.paraFilter(packageParams);
        String paramsStr = ThirdpayUtils.createLinkString(packageParams);// 把数组所有元素，按照“参数=参数值”的模式用“&”字符拼接成字符串
        // This is logged before the key is appended, so the line shows only the parameters.
        log.info("genPackageSign params : " + paramsStr);
        // 商户秘钥
        paramsStr = paramsStr + "&key=" + apiKey;
        String packageSign = MD5.getMD5Code(paramsStr).toUpperCase();
        log.info("genPackageSign signed params : " + packageSign);
        return packageSign;
    }
}
