/*
 * Sends a phone number to /sms/send on the remote service at saas.url to request a verification
 * code. The reply is a Result with String data.
 */
package com.sellario.server.feignclient;

import com.sellario.constants.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "smsClient")
public interface SmsClient {

    @GetMapping(value = "/sms/send")
    Result<String> getVerificationCode(@RequestParam("phone") String phone);
}
