/*
 * Records a new user that arrived through a referral channel. The tenant, channel and openId come
 * from query parameters and are handed to ChannelNewUserService, whose Result is returned
 * unchanged.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.ChannelNewUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "渠道引流新用户接口")
@RestController
@RequestMapping("/api/channelNewUser")
public class ChannelNewUserController {

    private static final Logger log = LoggerFactory.getLogger(ChannelNewUserController.class);

    @Autowired
    private ChannelNewUserService channelNewUserService;

    @ApiOperation("保存新用户信息")
    @GetMapping("/saveNewUser")
    public Result saveNewUser(@RequestParam("tenantId") Long tenantId, @RequestParam("channel") String channel,
                              @RequestParam("openId") String openId) {
        // All three parameters are required by default, so a request missing any of them is
        // rejected before the service is called.
        return channelNewUserService.saveNewUser(tenantId, channel, openId);
    }

}
