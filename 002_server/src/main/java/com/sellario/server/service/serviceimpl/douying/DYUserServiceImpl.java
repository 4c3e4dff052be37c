/*
 * Wraps a mini-app platform's HTTP API, whose host comes from configuration, and exposes it as a
 * Spring bean and a Dubbo service. getOpenID trades a login code for session data, and getToken
 * builds on that to issue a local token that Redis keeps per openid. getAccessToken caches the app
 * access token in Redis under DY_Access_Token. pushOrder and the QR-code fetch read that key, so
 * it has to be filled before they can send a token. login and PayCallback hand their work to
 * WxManage and the remote DouYingService.
 */
package com.sellario.server.service.serviceimpl.douying;

import com.alibaba.fastjson.JSONObject;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.dto.douyin.DYOrderDetailDTO;
import com.sellario.productOrder.dto.douyin.PayCallbackDto;
import com.sellario.productOrder.server.douYing.DouYingService;
import com.sellario.server.manage.WxManage;
import com.sellario.server.service.util.QiniuUtils;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.douying.DYUserService;
import com.sellario.util.HttpClientUtils;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.UserVo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DYUserServiceImpl implements DYUserService {

    private final static Logger log = LoggerFactory.getLogger(DYUserServiceImpl.class);
    /**
     * Only getAccessToken reads this secret. getOpenID and getToken take the secret as an argument
     * instead.
     */
    @Value("${douying.appSecret}")
    private String douAppSecret;
    @Value("${douying.api-host}")
    private String dyApiHost;
    @Autowired
    private WxManage wxManage;

    @DubboReference
    private DouYingService douYingService;

    /**
     * 获取OpenID
     */
    @Override
    public JSONObject getOpenID(String code, String appId, String anonymousCode,String appSecret) {
        String url = dyApiHost + "/api/apps/v2/jscode2session";
        JSONObject params = new JSONObject();
        params.put("appid", appId);
        params.put("secret", appSecret);
        params.put("code", code);
        params.put("anonymousCode", anonymousCode);
        // Any failure is logged and an empty JSONObject is returned, so callers see no "data" key
        // rather than an exception.
        try {
            String postJSONInvoke = HttpClientUtils.simplePostJSONInvoke(url, params);
            JSONObject jsonObject = JSONObject.parseObject(postJSONInvoke);
            log.info("=============获取的session数据:{}", postJSONInvoke);
            return jsonObject;
        } catch (Exception e) {
            log.error("获取openId出错！:{}", GetErrorInfoFromException.getErrorInfoFromException(e));
        }
        return new JSONObject();
    }

    /**
     * 获取中台的token(有效期为一年)
     */
    @Override
    public Map<String, String> getToken(String code, String appId, String anonymousCode,String appSecret) {
        Map<String,String>map = new HashMap<>();
        // The openid used in every Redis key below comes from the response's nested "data" object.
        JSONObject session = getOpenID(code, appId, anonymousCode, appSecret).getJSONObject("data");
        log.info("获取到的OpenId--->{}",session);
        //生成一个唯一的token
        String token = UniqueKeyGenerator.generateToken();
        //将token存入redis
        RedisClientUtil.del("token_"+session.getString("openid"));
        RedisClientUtil.set("token_"+session.getString("openid"),token);
        //设置时间为一年
        RedisClientUtil.setExpire("token_"+session.getString("openid"),365*24*60*60);
        map.put("token",token);
        map.put("openId",session.getString("openid"));
        return map;
    }

    @Override
    public UserVo login(UserVo userVo,String verificationCode,Integer loginType) {
        return wxManage.login(userVo,verificationCode,loginType);
    }

    /**
     * The fetched bytes go to QiniuUtils.upload under a random UUID name ending in .png. If the
     * fetch failed, the empty array from getGetDYCode is uploaded.
     */
    public String saveQrCode(String params,String appId,String path) {
        byte[] file = getGetDYCode(params,appId,path);
        return QiniuUtils.upload(file, UniqueKeyGenerator.generateUUID() + ".png");
    }

    @Override
    public Boolean pushOrder(DYOrderDetailDTO dyOrderDetailDTO,String openId) {
        String url = dyApiHost + "/api/apps/order/v2/push";
        JSONObject params = new JSONObject();
        params.put("open_id", openId);
        // This reads the cached token that getAccessToken writes.
        params.put("access_token", RedisClientUtil.get("DY_Access_Token"));
        // The order detail is serialized to a JSON string and nested inside the body as text, not
        // as an object.
        params.put("order_detail", JSONObject.toJSONString(dyOrderDetailDTO));
        log.info("order_detail:{}",JSONObject.toJSONString(dyOrderDetailDTO));
        params.put("app_name", "douyin");
        params.put("order_type", 0);
        // update_time is the current time in epoch milliseconds.
        params.put("update_time", new Date().getTime());
        try {
            log.info("=============订单推送的结构体：{}",params);
            String postJSONInvoke = HttpClientUtils.simplePostJSONInvoke(url, params);
            log.info("=============获取的session数据:{}", postJSONInvoke);
            JSONObject jsonObject = JSONObject.parseObject(postJSONInvoke);
            // Only an err_code of 0 counts as success. Any other code, or any exception, falls
            // through to false.
            if (jsonObject.getInteger("err_code") == 0){//推送成功
                return true;
            }
        } catch (Exception e) {
            log.error("抖音订单推送:{}", GetErrorInfoFromException.getErrorInfoFromException(e));
        }
        return false;
    }

    @Override
    public Map<String, Object> PayCallback(PayCallbackDto payCallbackDto) {

        return douYingService.PayCallback(payCallbackDto);
    }

    public void getAccessToken(String appid) {
        String url=dyApiHost + "/api/apps/v2/token";
        JSONObject params = new JSONObject();
        params.put("appid",appid);
        params.put("secret", douAppSecret);
        params.put("grant_type", "client_credential");
        try {
            String postJSONInvoke = HttpClientUtils.simplePostJSONInvoke(url, params);
            JSONObject jsonObject = JSONObject.parseObject(postJSONInvoke);
            // The "data" field is read as a string and parsed a second time to reach access_token.
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = JSONObject.parseObject(data);
            String access_token = jsonObject1.getString("access_token");
            // No expiry is set here, so each call simply overwrites the previous token.
            RedisClientUtil.set("DY_Access_Token", access_token);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private byte[] getGetDYCode(String params,String appId,String path) {
        String url = dyApiHost + "/api/apps/qrcode";
        JSONObject param = new JSONObject();
        param.put("access_token", RedisClientUtil.get("DY_Access_Token"));
        param.put("appname", "douyin");
        // The QR image is requested at a fixed width of 280 with the icon flag on.
        param.put("width",280);
        param.put("set_icon", true);

            try {
                param.put("appid", appId);
                // The path and the query are joined with "?" and then URL-encoded as UTF-8. For
                // example, "pages/index" with "id=5" becomes "pages%2Findex%3Fid%3D5".
                param.put("path", URLEncoder.encode(path + "?" + params, "UTF-8"));
                // The JSON text is posted, and the raw response bytes are returned as the image.
                byte []bytes = HttpClientUtils.post(url, param.toJSONString());
                log.info("=============获取的二维码字节数据长度:{}", bytes.length);
                return bytes;
            } catch (Exception e) {
                log.error("获取出错！:{}", GetErrorInfoFromException.getErrorInfoFromException(e));
            }

        // A zero-length array signals that the fetch failed.
        return new byte[0];
    }
}
