/*
 * Tokens and pushed orders are held only in memory, so every token issued here stops working when
 * the process restarts, while a Douyin token stays valid until it expires.
 */
package com.sellario.stubs.douyin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellario.stubs.StubData;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for Douyin's open API (douying.api-host), over the mini-programs of "douyinApps" and their users of
 * "douyinUsers" in stub-data.json: v2/token issues an access token for an app whose appid and secret match,
 * v2/jscode2session exchanges a tt.login code (or anonymous code) of a user for the openid, unionid and session key,
 * order/v2/push takes an order of one of the token's app users (kept in memory) and qrcode answers a real PNG QR code
 * (zxing) of the app's page; Douyin's error numbers otherwise.
 */
@RestController
@RequestMapping("/stubs/douyin/api/apps")
public class DouyinApiStub {

    private final StubData stubData;

    /** access token -> app id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final List<JSONObject> pushedOrders = new CopyOnWriteArrayList<>();

    public DouyinApiStub(StubData stubData) {
        this.stubData = stubData;
    }

    @PostMapping("/v2/token")
    public JSONObject token(@RequestBody JSONObject body) {
        if (app(body.getString("appid"), body.getString("secret")) == null) {
            return error(40015, "bad appid or secret");
        }
        // The answer promises 7200 seconds, but this stub never drops a token, so a token keeps
        // working indefinitely, unlike Douyin's, which expire after that time.
        String token = "dy-token-" + UUID.randomUUID();
        tokens.put(token, body.getString("appid"));
        JSONObject data = new JSONObject();
        data.put("access_token", token);
        data.put("expires_in", 7200);
        return ok(data);
    }

    @PostMapping("/v2/jscode2session")
    public JSONObject jscode2session(@RequestBody JSONObject body) {
        String appId = body.getString("appid");
        if (app(appId, body.getString("secret")) == null) {
            return error(40015, "bad appid or secret");
        }
        String code = body.getString("code");
        String anonymousCode = body.getString("anonymous_code");
        JSONObject user = stubData.find("douyinUsers", u -> appId.equals(u.getString("appId"))
                && (code != null && !code.isEmpty() ? code.equals(u.getString("code")) : Objects.equals(anonymousCode, u.getString("anonymousCode"))))
                .stream().findFirst().orElse(null);
        if (user == null) {
            return error(40018, "bad code");
        }
        JSONObject data = new JSONObject();
        data.put("session_key", user.getString("sessionKey"));
        data.put("openid", code != null && !code.isEmpty() ? user.getString("openId") : "");
        data.put("anonymous_openid", user.getString("anonymousOpenId"));
        data.put("unionid", user.getString("unionId"));
        return ok(data);
    }

    @PostMapping("/order/v2/push")
    public JSONObject pushOrder(@RequestBody JSONObject body) {
        String appId = tokens.get(String.valueOf(body.getString("access_token")));
        JSONObject result = new JSONObject();
        if (appId == null) {
            result.put("err_code", 40004);
            result.put("err_msg", "access_token invalid");
        } else if (stubData.find("douyinUsers", u -> appId.equals(u.getString("appId"))
                && Objects.equals(body.getString("open_id"), u.getString("openId"))).isEmpty()) {
            result.put("err_code", 40014);
            result.put("err_msg", "open_id invalid");
        } else {
            JSONObject detail = JSON.parseObject(body.getString("order_detail"));
            if (detail == null || detail.getString("order_id") == null) {
                result.put("err_code", 40013);
                result.put("err_msg", "order_detail invalid");
            } else {
                JSONObject order = new JSONObject();
                order.put("appId", appId);
                order.put("openId", body.getString("open_id"));
                order.put("orderDetail", detail);
                pushedOrders.add(order);
                result.put("err_code", 0);
                result.put("err_msg", "");
            }
        }
        result.put("body", "");
        return result;
    }

    @PostMapping("/qrcode")
    public ResponseEntity<?> qrcode(@RequestBody JSONObject body) throws Exception {
        String appId = tokens.get(String.valueOf(body.getString("access_token")));
        if (appId == null) {
            return ResponseEntity.ok(error(40004, "access_token invalid"));
        }
        int width = Math.max(body.getIntValue("width") == 0 ? 430 : body.getIntValue("width"), 280);
        // The QR code holds only the text appId/path, so scanning it opens no mini-program, unlike
        // the code Douyin returns.
        String content = appId + "/" + (body.getString("path") == null ? "" : body.getString("path"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1)), "png", png);
        return ResponseEntity.ok().contentType(MediaType.IMAGE_PNG).body(png.toByteArray());
    }

    private JSONObject app(String appId, String secret) {
        return stubData.find("douyinApps", a -> Objects.equals(appId, a.getString("appId")) && Objects.equals(secret, a.getString("appSecret")))
                .stream().findFirst().orElse(null);
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("err_no", 0);
        result.put("err_tips", "success");
        result.put("data", data);
        return result;
    }

    private static JSONObject error(int errNo, String tips) {
        JSONObject result = new JSONObject();
        result.put("err_no", errNo);
        result.put("err_tips", tips);
        result.put("data", null);
        return result;
    }
}
