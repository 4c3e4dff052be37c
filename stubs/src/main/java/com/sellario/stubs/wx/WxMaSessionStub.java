package com.sellario.stubs.wx;

import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for WeChat's mini-program sign-in (wx.miniapp.api-host-url): sns/jscode2session exchanges a wx.login
 * code of a mini-program user ("wxMiniUsers" of stub-data.json) for the user's openid, unionid and session key, once
 * the appid and secret match a mini-program of "wxApps"; and client/getPhoneNumber does what the WeChat client does
 * for the getPhoneNumber button: the user's phone as WeChat's JSON, AES-128-CBC encrypted with the session key under
 * a fresh iv (encryptedData and iv, Base64), so the server's decryption is exercised on a real payload.
 */
@RestController
@RequestMapping("/stubs/wx")
public class WxMaSessionStub {

    private final StubData stubData;

    private final SecureRandom random = new SecureRandom();

    public WxMaSessionStub(StubData stubData) {
        this.stubData = stubData;
    }

    @GetMapping("/sns/jscode2session")
    public JSONObject jscode2session(@RequestParam("appid") String appId, @RequestParam("secret") String secret,
                                     @RequestParam("js_code") String code) {
        if (stubData.find("wxApps", a -> appId.equals(a.getString("appId"))).isEmpty()) {
            return error(40013, "invalid appid");
        }
        if (stubData.find("wxApps", a -> appId.equals(a.getString("appId")) && secret.equals(a.getString("secret"))).isEmpty()) {
            return error(40125, "invalid appsecret");
        }
        JSONObject user = user(u -> appId.equals(u.getString("appId")) && code.equals(u.getString("code")));
        if (user == null) {
            return error(40029, "invalid code");
        }
        JSONObject result = new JSONObject();
        result.put("openid", user.getString("openId"));
        result.put("unionid", user.getString("unionId"));
        result.put("session_key", user.getString("sessionKey"));
        return result;
    }

    @GetMapping("/client/getPhoneNumber")
    public JSONObject getPhoneNumber(@RequestParam("appId") String appId, @RequestParam("openId") String openId) throws Exception {
        JSONObject user = user(u -> appId.equals(u.getString("appId")) && openId.equals(u.getString("openId")));
        if (user == null) {
            return error(40003, "invalid openid");
        }
        JSONObject watermark = new JSONObject();
        watermark.put("appid", appId);
        watermark.put("timestamp", System.currentTimeMillis() / 1000);
        JSONObject phone = new JSONObject();
        phone.put("phoneNumber", user.getString("phone"));
        phone.put("purePhoneNumber", user.getString("phone"));
        phone.put("countryCode", "86");
        phone.put("watermark", watermark);
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(user.getString("sessionKey")), "AES"),
                new IvParameterSpec(iv));
        JSONObject result = new JSONObject();
        result.put("encryptedData", Base64.getEncoder().encodeToString(cipher.doFinal(phone.toJSONString().getBytes(StandardCharsets.UTF_8))));
        result.put("iv", Base64.getEncoder().encodeToString(iv));
        return result;
    }

    private JSONObject user(Predicate<JSONObject> filter) {
        List<JSONObject> users = stubData.find("wxMiniUsers", filter);
        return users.isEmpty() ? null : users.get(0);
    }

    private static JSONObject error(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("errcode", code);
        result.put("errmsg", message);
        return result;
    }
}
