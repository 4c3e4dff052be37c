package com.sellario.stubs.saas;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the SaaS back end's SMS sending (saas.url): /sms/send texts a new six-digit verification code to a
 * mainland mobile number and answers it, as the server's SmsClient reads it; the last code sent to each number is
 * kept, as the phone that received it would show it, so that the verification that follows can be checked against
 * it. A number that is not a mobile number is refused.
 */
@RestController
@RequestMapping("/stubs/saas")
public class SaasSmsStub {

    private final SecureRandom random = new SecureRandom();

    /** phone -> the last code texted to it */
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    @GetMapping("/sms/send")
    public Result<String> send(@RequestParam("phone") String phone) {
        if (!phone.matches("1\\d{10}")) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sent.put(phone, code);
        return new Result<>(ReturnCodeEnum.SUCCEED, code);
    }

    /** The last code texted to the phone, or null: what its owner reads on it. */
    public String lastCodeSentTo(String phone) {
        return sent.get(phone);
    }
}
