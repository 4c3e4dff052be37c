package com.sellario.stubs.wx;

import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat API's subscribe messages (wx.api-host, cgi-bin/message/subscribe/send): with an access
 * token issued to a mini-program (WxLiveStub), a message to one of that mini-program's open ids (userChannels and
 * wxMiniUsers of stub-data.json) with a template and non-empty data values is sent and gets a new msgid; otherwise
 * WeChat's error for the token, open id, template or data.
 */
@RestController
@RequestMapping("/stubs/wx")
public class WxSubscribeMessageStub {

    private final StubData stubData;

    private final WxLiveStub weixin;

    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());

    public WxSubscribeMessageStub(StubData stubData, WxLiveStub weixin) {
        this.stubData = stubData;
        this.weixin = weixin;
    }

    @PostMapping("/cgi-bin/message/subscribe/send")
    public JSONObject send(@RequestParam("access_token") String accessToken, @RequestBody JSONObject message) {
        String appId = weixin.appIdOf(accessToken);
        if (appId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        String openId = message.getString("touser");
        if (openId == null || stubData.find("userChannels", c -> appId.equals(c.getString("appId")) && openId.equals(c.getString("openId"))).isEmpty()
                && stubData.find("wxMiniUsers", u -> appId.equals(u.getString("appId")) && openId.equals(u.getString("openId"))).isEmpty()) {
            return error(40003, "invalid openid");
        }
        if (message.getString("template_id") == null || message.getString("template_id").isEmpty()) {
            return error(40037, "invalid template_id");
        }
        JSONObject data = message.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return error(47003, "argument invalid! data is empty");
        }
        for (String key : data.keySet()) {
            String value = data.getJSONObject(key).getString("value");
            if (value == null || value.isEmpty()) {
                return error(47003, "argument invalid! data." + key + ".value is empty");
            }
        }
        JSONObject result = error(0, "ok");
        result.put("msgid", msgIds.incrementAndGet());
        return result;
    }

    private static JSONObject error(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("errcode", code);
        result.put("errmsg", message);
        return result;
    }
}
