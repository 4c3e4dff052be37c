package com.sellario.stubs.wx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat mini-program API's unlimited mini-program codes (wx.miniapp.api-host-url, as WxMaService
 * calls it, posting the JSON as plain ISO-8859-1 text): cgi-bin/token issues an access token to an appid and secret,
 * and wxa/getwxacodeunlimit answers a real PNG, a QR code (zxing) of the page and scene in the asked width and line
 * colour (the token may also be one that WxLiveStub issued, as the server's getUnlimited fetches it through the
 * SaaS back end), or WeChat's error for a bad token or a scene that is longer than 32 characters or has characters other
 * than WeChat allows.
 */
@RestController
@RequestMapping("/stubs/wx")
public class WxMaQrcodeStub {

    /** access token -> appid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    @Autowired
    private WxLiveStub weixin;

    @GetMapping("/cgi-bin/token")
    public JSONObject token(@RequestParam("appid") String appId, @RequestParam("secret") String secret) {
        JSONObject result = new JSONObject();
        // Any non-blank pair gets a token here; WeChat refuses a secret that does not match the
        // appid.
        if (appId.isBlank() || secret.isBlank()) {
            result.put("errcode", 40013);
            result.put("errmsg", "invalid appid");
            return result;
        }
        // These tokens never expire, unlike WeChat's, which lapse after expires_in seconds.
        String token = "wx-token-" + UUID.randomUUID();
        tokens.put(token, appId);
        result.put("access_token", token);
        result.put("expires_in", 7200);
        return result;
    }

    @PostMapping("/wxa/getwxacodeunlimit")
    public ResponseEntity<?> getUnlimitedCode(@RequestParam("access_token") String accessToken, @RequestBody String json) throws Exception {
        if (!tokens.containsKey(accessToken) && weixin.appIdOf(accessToken) == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject body = JSON.parseObject(json);
        String scene = body.getString("scene");
        if (scene == null || scene.isEmpty() || scene.length() > 32) {
            return error(40169, "invalid length for scene, or the data is not json");
        }
        if (!scene.matches("[0-9A-Za-z!#$&'()*+,/:;=?@._~-]+")) {
            return error(40129, "invalid scene");
        }
        int width = Math.min(Math.max(body.getIntValue("width") == 0 ? 430 : body.getIntValue("width"), 280), 1280);
        JSONObject line = body.getJSONObject("line_color");
        int onColor = 0xFF000000;
        if (line != null && !body.getBooleanValue("auto_color")) {
            onColor |= line.getIntValue("r") << 16 | line.getIntValue("g") << 8 | line.getIntValue("b");
        }
        int offColor = body.getBooleanValue("is_hyaline") ? 0x00FFFFFF : 0xFFFFFFFF;
        String content = (body.getString("page") == null ? "" : body.getString("page")) + "?scene=" + scene;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // WeChat draws a round mini-program code; this draws a plain QR code.
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1)), "png", png, new MatrixToImageConfig(onColor, offColor));
        return ResponseEntity.ok().contentType(MediaType.IMAGE_PNG).body(png.toByteArray());
    }

    private static ResponseEntity<JSONObject> error(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("errcode", code);
        result.put("errmsg", message);
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_JSON).body(result);
    }
}
