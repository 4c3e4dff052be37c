/*
 * Gets an access token from the remote service at saas.url by passing an app id and a secret as
 * query parameters. The raw response body is returned as a plain String, not as a Result.
 */
package com.sellario.server.feignclient;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "WXJSSDKClient")
public interface WXJSSDKClient {

    @GetMapping("/wx/getAccessToken")
    String fetchAndSaveValidAccessToken(@RequestParam("appId") String appId, @RequestParam("secret") String secret);
}
