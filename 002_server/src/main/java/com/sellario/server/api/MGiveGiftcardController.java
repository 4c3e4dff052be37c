/*
 * Exposes four POST endpoints for passing gift cards between users: give, check whether already
 * received, receive, and cancel a give. Each handler forwards its request parameters to
 * MGiveGiftcardService and returns that service's Result unchanged, so validation and state
 * changes happen there. Only the give call reads a tenant id, taken from the header as a string.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.MGiveGiftcardService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 礼品卡赠送/领取
 */
@Api(tags = "赠送/领取礼品卡接口")
@RestController
@RequestMapping("/api/giveGiftCard")
public class MGiveGiftcardController {
    private static final Logger log = LoggerFactory.getLogger(MGiveGiftcardController.class);

    @Autowired
    private MGiveGiftcardService mGiveGiftcardService;

    @ApiOperation("赠送礼品卡")
    @PostMapping("/give")
    public Result give(@RequestHeader("tenantId") String tenantId,@RequestParam("giveUserId") Long giveUserId, @RequestParam("userGiftcardId") Long[] userGiftcardId){
        // The arguments are reordered for the service: giver id first, then the card ids, then the
        // tenant id.
        return mGiveGiftcardService.save(giveUserId,userGiftcardId,tenantId);
    }

    @ApiOperation("是否已经领取礼品卡")
    @PostMapping("/ifReceived")
    public Result ifReceived(@RequestParam("userGiftcardId") Long[] userGiftcardId){
        // Several card ids can be checked in one call; Spring binds repeated or comma-separated
        // userGiftcardId values into the array.
        return mGiveGiftcardService.ifReceived(userGiftcardId);
    }

    @ApiOperation("领取礼品卡")
    @PostMapping("/receive")
    public Result receive(@RequestParam("receiveUserId") Long receiveUserId, @RequestParam("userGiftcardId") Long[] userGiftcardId){
        return mGiveGiftcardService.receive(receiveUserId,userGiftcardId);
    }

    @ApiOperation("取消赠送")
    @PostMapping("/cancelGive")
    public Result cancelGive(@RequestParam("userGiftcardId") Long userGiftcardId){
        // Cancelling takes a single card id, unlike the array-based give, check and receive calls.
        return mGiveGiftcardService.cancelGive(userGiftcardId);
    }
}
