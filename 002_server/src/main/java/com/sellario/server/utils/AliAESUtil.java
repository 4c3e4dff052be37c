/*
 * Checks and decrypts an Alipay OpenAPI response envelope, then reads a mobile number from it.
 * decryptContent passes the raw response to decrypt, which checks the RSA2 signature first and
 * decrypts the AES content only after that check passes. decryptContent then parses the plain JSON
 * and returns its mobile field, or null.
 */
package com.sellario.server.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipayEncrypt;
import com.alipay.api.internal.util.AlipaySignature;
import com.sellario.server.config.AlipayMsgClientConfig;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AliAESUtil {

    private static final Logger log = LoggerFactory.getLogger(AliAESUtil.class);

    @Autowired
    private AlipayMsgClientConfig aliConfig;

    //解密
    public String decrypt(String response, String aesKey, String aliPublicKey) throws AlipayApiException {

        // The envelope is parsed into string values with field order kept, so the "response" text
        // is read exactly as it was sent.
        Map<String, String> openapiResult = JSON.parseObject(response, new TypeReference<Map<String, String>>() { }, Feature.OrderedField);
        String signType = "RSA2";
        String charset = "UTF-8";
        String encryptType = "AES";

        // 1.获取返回参数中的加密数据和签名
        String sign = openapiResult.get("sign");
        String content = openapiResult.get("response");

        // 2.验证签名
        boolean isDataEncrypted = !content.startsWith("{");

        // Content that does not start with "{" is treated as AES ciphertext; a plain JSON object
        // is used as it is.
        boolean signCheckPass = false;
        String signVeriKey = aliPublicKey;
        String signContent = content;
        if (isDataEncrypted) {
            // Ciphertext is signed as a quoted JSON string, so the quotes are added back before
            // the check.
            signContent = "\"" + signContent + "\"";
        }
        try {
            log.info("signContent:{}, sign{}, signVeriKey{}, charset{}, signType{}",signContent,sign,signVeriKey,charset,signType);
            // A check that throws is logged and counts as a failed check, so both cases reach the
            // exception below.
            signCheckPass = AlipaySignature.rsaCheck(signContent, sign, signVeriKey, charset, signType);
        } catch (AlipayApiException e) {
            log.error("支付宝解密AES验签异常", e);
        }
        if (!signCheckPass) {
            throw new AlipayApiException("支付宝解密AES验签失败");
        }

        // 3.验签通过后，解密数据
        String decryptKey = aesKey;
        String plainData = null;
        if (isDataEncrypted) {
            try {
                // Decryption runs only after the signature check has passed.
                plainData = AlipayEncrypt.decryptContent(content, encryptType, decryptKey, charset);

            } catch (AlipayApiException e) {
                throw new AlipayApiException("支付宝解密AES解密异常");
            }
        } else {
            plainData = content;
        }

        return plainData;
    }

    public String decryptContent(String response, String aesKey, String aliPublicKey){
        String decrypt = null;
        try {
            decrypt = decrypt(response, aesKey, aliPublicKey);
            log.info("支付宝解密AES返回结果：{}",decrypt);
            JSONObject jsonObject = JSONObject.parseObject(decrypt);
            Integer code = jsonObject.getInteger("code");
            // Only result code 10000 counts as success; any other code gives null.
            if (code!=10000) {
                return null;
            }
            return jsonObject.getString("mobile");
        } catch (AlipayApiException e) {
            log.error("支付宝解密AES解码失败",e);
            // Both signature and decryption failures reach here and return null, so callers see
            // null for every failure.
            return null;
        }
    }
}
