package com.sellario.stubs.saas;

import com.sellario.stubs.wx.WxLiveStub;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the product's SaaS back end (saas.url): /wx/getAccessToken fetches a mini-program's access token
 * from WeChat (its stand-in, WxLiveStub) for the appId and secret given, and answers it as plain text; an empty
 * answer when WeChat refuses them.
 */
@RestController
@RequestMapping("/stubs/saas")
public class SaasWxTokenStub {

    private final WxLiveStub weixin;

    public SaasWxTokenStub(WxLiveStub weixin) {
        this.weixin = weixin;
    }

    @GetMapping("/wx/getAccessToken")
    public String getAccessToken(@RequestParam("appId") String appId, @RequestParam("secret") String secret) {
        String token = weixin.issueAccessToken(appId, secret);
        return token != null ? token : "";
    }
}
