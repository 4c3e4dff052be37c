package com.sellario.stubs.wx;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat API's live rooms (wx.api-host): access tokens issued to the mini-programs of
 * stub-data.json ("wxApps", with their secrets and live rooms), and /wxa/business/getliveinfo answering with
 * the rooms of the token's mini-program, paged by start and limit.
 */
@RestController
@RequestMapping("/stubs/wx")
public class WxLiveStub {

    private final StubData stubData;

    /** access token -> appId */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public WxLiveStub(StubData stubData) {
        this.stubData = stubData;
    }

    /** Issues an access token as WeChat's cgi-bin/token does: null when the appId and secret do not match a mini-program. */
    public String issueAccessToken(String appId, String secret) {
        if (app(appId) == null || !app(appId).getString("secret").equals(secret)) {
            return null;
        }
        String token = "wx-token-" + UUID.randomUUID();
        tokens.put(token, appId);
        return token;
    }

    /** The mini-program that the access token was issued to, or null. */
    public String appIdOf(String accessToken) {
        return tokens.get(accessToken);
    }

    @PostMapping("/wxa/business/getliveinfo")
    public JSONObject getLiveInfo(@RequestParam("access_token") String accessToken, @RequestBody JSONObject body) {
        JSONObject result = new JSONObject();
        String appId = tokens.get(accessToken);
        if (appId == null) {
            result.put("errcode", 40001);
            result.put("errmsg", "invalid credential, access_token is invalid or not latest");
            return result;
        }
        JSONArray rooms = app(appId).getJSONArray("liveRooms");
        if (rooms == null || rooms.isEmpty()) {
            result.put("errcode", 1);
            result.put("errmsg", "未创建直播间");
            return result;
        }
        int start = Math.min(Math.max(body.getIntValue("start"), 0), rooms.size());
        int end = Math.min(start + Math.max(body.getIntValue("limit"), 0), rooms.size());
        result.put("errcode", 0);
        result.put("errmsg", "ok");
        result.put("room_info", new JSONArray(rooms.subList(start, end)));
        result.put("total", rooms.size());
        return result;
    }

    private JSONObject app(String appId) {
        List<JSONObject> apps = stubData.find("wxApps", a -> a.getString("appId").equals(appId));
        return apps.isEmpty() ? null : apps.get(0);
    }
}
