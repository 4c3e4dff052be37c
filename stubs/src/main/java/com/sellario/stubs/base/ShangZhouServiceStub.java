package com.sellario.stubs.base;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.ShangZhou;
import com.base.server.common.service.ShangZhouService;
import com.sellario.stubs.StubData;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's ShangZhouService (the Shangzhou entity-card system): access tokens issued and
 * checked in memory, and the bind query of an entity card (stub-data.json "entityCards": card number, holder's phone,
 * balance, cash and gift amounts) that answers the card's money for its holder's phone. Code "0000" is success;
 * 4001 an unknown token, 4004 a card number and phone that do not match.
 */
@DubboService
public class ShangZhouServiceStub implements ShangZhouService {

    private static final long TOKEN_SECONDS = 604800;

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    private final StubData stubData;

    public ShangZhouServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    /** A new access token. */
    @Override
    public ShangZhou accessToken(String url) {
        String token = "sz-" + UUID.randomUUID();
        TOKENS.add(token);
        JSONObject data = new JSONObject();
        data.put("access_token", token);
        data.put("expires_in", TOKEN_SECONDS);
        return answer("0000", "success", data.toJSONString());
    }

    /** Whether the token is one issued here ("true" / "false"). */
    @Override
    public ShangZhou checkAccessToken(String url) {
        return answer("0000", "success", String.valueOf(url != null && TOKENS.contains(url)));
    }

    /** The entity card memberId held by the phone mobile, with its money, for the bind numbered signature. */
    @Override
    public ShangZhou MeihaoBindingCardQuery(String url, String memberId, String mobile, String signature) {
        if (url == null || !TOKENS.contains(url)) {
            return answer("4001", "access_token无效", null);
        }
        List<JSONObject> cards = stubData.find("entityCards", c -> c.getString("entityCardNo").equals(memberId)
                && c.getString("phone").equals(mobile));
        if (cards.isEmpty()) {
            return answer("4004", "卡号与手机号不匹配", null);
        }
        JSONObject card = cards.get(0);
        JSONObject data = new JSONObject();
        data.put("dbCommitted", true);
        data.put("status", 1);
        data.put("sno", signature);
        data.put("balance", card.getBigDecimal("balance"));
        data.put("cashmy", card.getBigDecimal("cashmy"));
        data.put("addmy", card.getBigDecimal("addmy"));
        return answer("0000", "success", data.toJSONString());
    }

    private static ShangZhou answer(String code, String message, String data) {
        ShangZhou answer = new ShangZhou();
        answer.setCode(code);
        answer.setMessage(message);
        answer.setData(data);
        return answer;
    }
}
