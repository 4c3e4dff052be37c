/*
 * Fetches a tenant's WeChat mini-program live room list and returns it with each room's start and
 * end times turned into readable date strings. The public entry point starts a bounded retry. Each
 * attempt looks up the tenant's app credentials, obtains an access token through the JSSDK client,
 * and posts a paging request. A non-zero errcode deletes the stored token for that app, so the
 * next attempt fetches a fresh one, with at most three attempts in all.
 */
package com.sellario.server.service.serviceimpl.live;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.domain.WxConfigEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.WXTokenDao;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.server.feignclient.WXJSSDKClient;
import com.sellario.service.live.LiveService;
import com.sellario.util.HttpClientUtils;

import java.text.SimpleDateFormat;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class LiveServiceImpl implements LiveService {
    private static final Logger log = LoggerFactory.getLogger(LiveServiceImpl.class);
    @Autowired
    private WxConfigDao wxConfigDao;
    @Autowired
    private WXJSSDKClient wxjssdkClient;
    @Autowired
    private WXTokenDao wxTokenDao;

    public final Integer WX_LIVE_SUCCESS =0;

    public final Integer WX_LIVE_FAIL = 40001;

    public final String ERRCODE = "errcode";

    @Value("${wx.api-host}/wxa/business/getliveinfo?access_token=")
    public String URL;

    @Override
    public Result getLiveInfo(Integer start, Integer limit, String accessToken,Long tenantId) {
        // The accessToken argument is not used, because every attempt obtains its own token; three
        // attempts are allowed.
        return getLiveInfo(start,limit,tenantId,3);
    }

    public Result getLiveInfo(Integer start, Integer limit,
                                              Long tenantId,Integer count) {

        // With the initial value 3, attempts run with count 3, 2 and 1, and a fourth call returns
        // this failure without sending a request.
        if(count ==0){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取直播间列表失败");
        }

        count--;

        WxConfigEntity wxConfigEntity = wxConfigDao.getConfigByTenant(tenantId);

        String accessToken = wxjssdkClient.fetchAndSaveValidAccessToken(wxConfigEntity.getAppId(), wxConfigEntity.getSecret());


        String url = URL + accessToken;

        JSONObject json = new JSONObject();
        // start is a page index, not an offset: start 2 with limit 10 sends start 20.
        json.put("start", start * limit);
        json.put("limit", limit);
        String result = null;
        // Logs the base address only, so the appended access token is kept out of the log.
        log.info("微信直播间列表请求地址：{}",URL);
        log.info("微信直播间列表请求参数：{}",json);
        try {
            //用 HttpClient 发post请求
            result = HttpClientUtils.simplePostJSONInvoke(url,json);
            log.info("微信直播间列表请求结果：{}",result);
            JSONObject parseObject = JSONObject.parseObject(result);
            if(Objects.equals(parseObject.getInteger(ERRCODE), WX_LIVE_SUCCESS)){
                JSONArray room_info = parseObject.getJSONArray("room_info");
                // Rewrites the times inside the parsed response itself, so the returned object
                // carries strings. A missing room_info or time value throws and ends in the
                // generic error result below.
                room_info.forEach((item)->{
                    JSONObject jsonObject = (JSONObject) item;
                    Long start_time = jsonObject.getLong("start_time");
                    Long end_time = jsonObject.getLong("end_time");
                    String starTime = time(start_time);
                    String endTime = time(end_time);
                    jsonObject.put("start_time",starTime);
                    jsonObject.put("end_time",endTime);
                    log.info("微信直播间列表：{}",jsonObject);
                });
                return new Result(ReturnCodeEnum.SUCCEED,parseObject);
            }else if(Objects.equals(parseObject.getInteger(ERRCODE), WX_LIVE_FAIL)){
                // Any non-zero errcode, 40001 included, drops the stored token for this app id and
                // recurses with the reduced count, returning that call's outcome as is.
                wxTokenDao.delete(1,wxConfigEntity.getAppId());
                return getLiveInfo(start,limit,tenantId,count);
            }else {
                wxTokenDao.delete(1,wxConfigEntity.getAppId());
                return getLiveInfo(start,limit,tenantId,count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("微信直播间列表请求异常：{}",e.getLocalizedMessage());
        }
        return new Result(ReturnCodeEnum.ERROR);
    }

    /**
     * Treats the value as epoch seconds, multiplied by 1000 for milliseconds, and formats it in
     * the JVM default time zone. A new formatter is created per call because SimpleDateFormat is
     * not thread-safe.
     */
    public static String time(Long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return  sdf.format(time * 1000L);
    }
}
