package com.sellario.stubs.wx;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the WeChat API's member cards (wx.api-host), with the access tokens of WxLiveStub: card/create makes a
 * card of the token's account from the card body, cgi-bin/ticket/getticket answers the account's wx_card api ticket,
 * card/code/decrypt turns the encrypt_code that a card's page receives back into the card code, and card/code/get
 * answers the card code behind a code or a dynamic code that the member's card shows. The WeChat client's side is
 * client/addCard: a card code is added to the card bag only with a cardExt signed with the account's current ticket
 * (SHA-1 of the sorted openid, timestamp, ticket, card id, code and nonce), and then answers the encrypt_code that the
 * card's page receives and the dynamic code that its QR code shows. Codes are kept per account, in memory.
 */
@RestController
@RequestMapping("/stubs/wx")
public class WxCardStub {

    private final WxLiveStub weixin;

    private final SecureRandom random = new SecureRandom();

    /** card id -> the account (app id) that created it */
    private final Map<String, String> cards = new ConcurrentHashMap<>();

    /** app id -> its current wx_card api ticket */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();

    /** encrypt_code or dynamic code -> the card added ({appId, cardId, code, openid}) */
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();

    public WxCardStub(WxLiveStub weixin) {
        this.weixin = weixin;
    }

    @PostMapping("/card/create")
    public JSONObject create(@RequestParam("access_token") String accessToken, @RequestBody JSONObject body) {
        String appId = weixin.appIdOf(accessToken);
        if (appId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject card = body.getJSONObject("card");
        if (card == null || card.getString("card_type") == null) {
            return error(47001, "data format error");
        }
        String cardId = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
        cards.put(cardId, appId);
        JSONObject result = error(0, "ok");
        result.put("card_id", cardId);
        return result;
    }

    @GetMapping("/cgi-bin/ticket/getticket")
    public JSONObject getTicket(@RequestParam("access_token") String accessToken, @RequestParam("type") String type) {
        String appId = weixin.appIdOf(accessToken);
        if (appId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!"wx_card".equals(type)) {
            return error(40097, "invalid args");
        }
        JSONObject result = error(0, "ok");
        result.put("ticket", tickets.computeIfAbsent(appId, id -> "wxcard-" + UUID.randomUUID()));
        result.put("expires_in", 7200);
        return result;
    }

    /** The WeChat client adds a card code to the member's card bag (wx.addCard with the cardExt). */
    @PostMapping("/client/addCard")
    public JSONObject addCard(@RequestBody JSONObject body) {
        String cardId = body.getString("cardId");
        JSONObject ext = body.getJSONObject("cardExt");
        String appId = cardId == null ? null : cards.get(cardId);
        if (appId == null || ext == null) {
            return error(40056, "invalid card id");
        }
        List<String> signed = new ArrayList<>();
        for (String value : new String[] {ext.getString("openid"), ext.getString("timestamp"), tickets.get(appId), cardId,
                ext.getString("code"), ext.getString("nonce_str")}) {
            signed.add(String.valueOf(value));
        }
        Collections.sort(signed);
        if (!DigestUtils.sha1Hex(String.join("", signed)).equals(ext.getString("signature"))) {
            return error(40053, "invalid cardExt signature");
        }
        JSONObject added = new JSONObject();
        added.put("appId", appId);
        added.put("cardId", cardId);
        added.put("code", ext.getString("code"));
        added.put("openid", ext.getString("openid"));
        String encryptCode = UUID.randomUUID().toString().replace("-", "");
        String dynamicCode = "1636" + String.format("%014d", Math.floorMod(random.nextLong(), 100000000000000L));
        codes.put(encryptCode, added);
        codes.put(dynamicCode, added);
        JSONObject result = error(0, "ok");
        result.put("card_id", cardId);
        result.put("encrypt_code", encryptCode);
        result.put("dynamic_code", dynamicCode);
        return result;
    }

    @PostMapping("/card/code/decrypt")
    public JSONObject decrypt(@RequestParam("access_token") String accessToken, @RequestBody JSONObject body) {
        String appId = weixin.appIdOf(accessToken);
        if (appId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject added = codes.get(String.valueOf(body.getString("encrypt_code")));
        if (added == null || !appId.equals(added.getString("appId"))) {
            return error(40056, "invalid serial code");
        }
        JSONObject result = error(0, "ok");
        result.put("code", added.getString("code"));
        return result;
    }

    @PostMapping("/card/code/get")
    public JSONObject get(@RequestParam("access_token") String accessToken, @RequestBody JSONObject body) {
        String appId = weixin.appIdOf(accessToken);
        if (appId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        String code = String.valueOf(body.getString("code"));
        JSONObject added = codes.values().stream()
                .filter(c -> appId.equals(c.getString("appId")) && code.equals(c.getString("code"))).findFirst()
                .orElse(codes.get(code));
        if (added == null || !appId.equals(added.getString("appId"))) {
            return error(40056, "invalid serial code");
        }
        if (body.getBooleanValue("is_expire_dynamic_code") && !Objects.equals(code, added.getString("code"))) {
            codes.remove(code);
        }
        JSONObject card = new JSONObject();
        card.put("card_id", added.getString("cardId"));
        JSONObject result = error(0, "ok");
        result.put("card", card);
        result.put("openid", added.getString("openid"));
        result.put("code", added.getString("code"));
        result.put("can_consume", true);
        result.put("user_card_status", "NORMAL");
        return result;
    }

    /** Whether the card code is in a member's card bag of the token's account. */
    public boolean inCardBag(String accessToken, String code) {
        String appId = weixin.appIdOf(accessToken);
        return appId != null && codes.values().stream()
                .anyMatch(c -> appId.equals(c.getString("appId")) && c.getString("code").equals(code));
    }

    private static JSONObject error(int code, String message) {
        JSONObject result = new JSONObject();
        result.put("errcode", code);
        result.put("errmsg", message);
        return result;
    }
}
