package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.constants.Result;
import com.sellario.productOrder.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.ali.AliService;
import com.sellario.stubs.StubData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's AliService: Alipay mini-program sign-in on behalf of the app authorised by an
 * app auth token. Auth codes of the Alipay users of stub-data.json (aliUsers, per app of aliApps) are exchanged for
 * access tokens, kept in memory, that give the user's info; codes or tokens of another app, or unknown, are refused.
 */
@DubboService
public class AliServiceStub implements AliService {

    private final StubData stubData;

    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();

    public AliServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    @Override
    public Result getAccessToken(String code, String appAuthToken) {
        String appId = appId(appAuthToken);
        if (appId == null) {
            return new Result(ReturnCodeEnum.ERROR, "invalid app_auth_token", null);
        }
        JSONObject user = stubData.find("aliUsers", u -> appId.equals(u.getString("appId")) && Objects.equals(code, u.getString("authCode")))
                .stream().findFirst().orElse(null);
        if (user == null) {
            return new Result(ReturnCodeEnum.ERROR, "invalid auth_code", null);
        }
        String accessToken = "authusrB" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(accessToken, user);
        JSONObject token = new JSONObject();
        token.put("accessToken", accessToken);
        token.put("userId", user.getString("userId"));
        token.put("expiresIn", 1296000);
        return new Result(ReturnCodeEnum.SUCCEED, token);
    }

    @Override
    public Result getUserInfo(String accessToken, String appAuthToken) {
        String appId = appId(appAuthToken);
        JSONObject user = accessToken == null ? null : tokens.get(accessToken);
        if (appId == null || user == null || !appId.equals(user.getString("appId"))) {
            return new Result(ReturnCodeEnum.ERROR, "invalid auth_token", null);
        }
        JSONObject info = new JSONObject(new LinkedHashMap<>(user));
        info.remove("authCode");
        return new Result(ReturnCodeEnum.SUCCEED, info);
    }

    @Override
    public Result getUserInfoByCode(String code, String appAuthToken) {
        Result token = getAccessToken(code, appAuthToken);
        if (token.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            return token;
        }
        return getUserInfo(((JSONObject) token.getData()).getString("accessToken"), appAuthToken);
    }

    private String appId(String appAuthToken) {
        return stubData.find("aliApps", a -> Objects.equals(appAuthToken, a.getString("appAuthToken"))).stream()
                .map(a -> a.getString("appId")).findFirst().orElse(null);
    }
}
