/*
 * Serves one POST endpoint that lists gift cards for a tenant and returns the service's Result
 * unchanged.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.MGiftCardService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 礼品卡
 */
@Api(tags = "礼品卡接口")
@RestController
@RequestMapping("/api/giftCard")
public class MGiftCardController {
    private static final Logger log = LoggerFactory.getLogger(MGiftCardController.class);

    @Autowired
    private MGiftCardService mGiftCardService;

    @ApiOperation("查询所有礼品列表")
    @PostMapping("/list")
    public Result list(@RequestHeader("tenantId") String tenantId){
        return mGiftCardService.list(tenantId);
    }
}
