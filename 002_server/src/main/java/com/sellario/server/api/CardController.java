/*
 * Exposes a GET endpoint that gets a verification code for a phone number from the SMS client,
 * stores that code in Redis under the phone number as the key with an expiry argument of 300, and
 * then returns the client's result with its data set to null.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.server.dao.mapper.MCollectionRecordMapper;
import com.sellario.server.feignclient.SmsClient;
import com.sellario.server.service.util.RedisClientUtil;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/card")
public class CardController {

    private static final Logger log = LoggerFactory.getLogger(CardController.class);

    @Autowired
    private SmsClient smsClient;

    @Autowired
    private MCollectionRecordMapper mCollectionRecordMapper;

    @GetMapping("/getVerificationCode")
    @ApiOperation("根据手机号码获取验证码")
    public Result<String> getVerificationCode(@RequestParam(value = "phone") String phone) {
        log.info("=========调用saas端短信发送接口，begin======，手机号码是：{}", phone);
        Result<String> result = smsClient.getVerificationCode(phone);
        // the verification code itself is not written to the log
        log.info("=========调用saas端短信发送接口，end======，返回值是：{}",
                result.getData() != null ? "验证码已生成" : "验证码为空");

        String phoneCode = result.getData();
        // The old key is deleted first, so a repeated request replaces the earlier code and only
        // the newest code is checked. The set call then writes the code again with the 300 expiry.
        RedisClientUtil.del(phone);
        RedisClientUtil.set(phone, phoneCode, 300);
        // the code reaches the user by SMS only and is checked against Redis, so it is not answered
        result.setData(null);
        return result;
    }

}
