/*
 * Spring singleton that posts a signed JSON envelope to the card service whose settings are stored
 * for a card type. Each send first reloads url, sign and key from MCardConfigMapper into the
 * shared fields, then wraps the request with its service id. It signs the serialized request and
 * posts the envelope. It returns the response body as text, or null when the HTTP call throws an
 * IOException.
 */
package com.sellario.server.factory.vip;

import com.alibaba.fastjson.JSON;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.util.HttpClientUtils;
import com.sellario.vo.DigiWinReq;
import com.sellario.vo.DigiWinSign;
import com.sellario.vo.DigiWinVo;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import lombok.SneakyThrows;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class DigiWinClient implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(DigiWinClient.class);
    private static final long serialVersionUID = 1L;
    /**
     * These fields are shared by all callers of the singleton and are overwritten on every send;
     * they are read only inside the lock.
     */
    private String url;
    private String sign;
    private String key;
    @Autowired
    private MCardConfigMapper mCardConfigMapper;
    @Autowired
    private Environment environment;

    @SneakyThrows
    public String send(String serviceId, DigiWinReq digiWinReq, String tenantId, Long vipTypeId) {
            String url;
            String sign;
            String key;
            // Loading and copying happen under one lock, so a concurrent send for another card
            // type can't swap the url between loading and copying. The copy into locals keeps this
            // request on its own settings after the lock is released.
            synchronized (this) {
                initConfig(tenantId,vipTypeId);
                url = this.url;
                sign = this.sign;
                key = this.key;
            }
            DigiWinVo digiWinVo = new DigiWinVo();
            digiWinVo.setServiceId(serviceId);
            digiWinVo.setRequest(digiWinReq);
            String json = JSON.toJSONString(digiWinReq);
            // 签名为请求体JSON拼接配置的sign后取MD5
            String finalSign = DigestUtils.md5Hex(json + sign);
            DigiWinSign digiWinSign = new DigiWinSign();
            digiWinSign.setKey(key);
            digiWinSign.setSign(finalSign);
            digiWinVo.setSign(digiWinSign);
            String jsonReq = JSON.toJSONString(digiWinVo);
            log.info("====参数组装完毕，准备发送请求====={}",jsonReq);

            HttpPost httpPost = HttpClientUtils.buildJSONStringHttpPost(url,jsonReq,new HashMap<>());
            HttpClient client = HttpClientUtils.buildHttpClient(false);
            HttpResponse execute = null;
            try {
                execute = client.execute(httpPost);
            } catch (IOException e) {
                log.error("鼎捷会员卡发送失败{}",e.getMessage(),e);
            }
            // Only an IOException from execute leaves execute null; the failure is already logged,
            // so send returns null.
            if (execute == null) {
                return null;
            }
            HttpEntity entity = execute.getEntity();
            // The body is decoded as UTF-8 whatever charset the response declares.
            String result = EntityUtils.toString(entity,"UTF-8");
            log.info("======得到鼎捷返回====={}",result);
            return result;
    }

    /**
     * The settings are looked up by vipTypeId alone; tenantId is only written to the log.
     */
    private void initConfig(String tenantId, Long vipTypeId) {
        log.info("tenantId:{}", tenantId);
            MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(vipTypeId);
            this.url = mCardConfigEntity.getUrl();
            this.sign = mCardConfigEntity.getSign();
            this.key = mCardConfigEntity.getKey();
        log.info("url:{}", url);
    }
}
