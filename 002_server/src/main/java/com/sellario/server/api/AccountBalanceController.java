/*
 * Account balance and gift certificate endpoints that take the caller's identity from the userId
 * header (and tenantId where needed). Each hands the work to AccountBalanceService or
 * GiftCertificateServicer.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.dto.AccountBalanceDetailsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.AccountBalanceService;
import com.sellario.service.GiftCertificateServicer;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "账户详情")
@RestController
@RequestMapping("/accountBalance")
public class AccountBalanceController {

    private static final Logger log = LoggerFactory.getLogger(AccountBalanceController.class);

    @Autowired
    AccountBalanceService accountBalanceService;

    @Autowired
    GiftCertificateServicer giftCertificateServicer;

    @ApiOperation("零钱包详情")
    @PostMapping("/accountBalance")
    public Result accountBalance(@RequestHeader("userId") Long userId) {
        // Only the balance lookup is wrapped in a SUCCEED result here; the other endpoints return
        // the service's own Result unchanged.
        return new Result(ReturnCodeEnum.SUCCEED, accountBalanceService.getAccountBalance(userId));
    }

    @ApiOperation("礼品券充值")
    @GetMapping("/giftCertificateToUp")
    public Result giftCertificateToUp(@RequestHeader("tenantId") Long tenantId,@RequestParam("giftCertificateCode") String giftCertificateCode,@RequestHeader("userId") Long userId){
        // The arguments are reordered to the service's order: code, user, then tenant.
        return giftCertificateServicer.giftCertificateToUp(giftCertificateCode,userId,tenantId);
    }

    @ApiOperation("礼品券充值记录")
    @GetMapping("/giftCertificateToHistory")
    public Result giftCertificateToHistory(@RequestHeader("userId") Long userId ,@RequestParam("pageNum")Integer pageNum,@RequestParam("pageSize")Integer pageSize){
        // The service takes the user id as a String, so the header value is converted before
        // paging starts.
        return giftCertificateServicer.giftCertificateToHistory(String.valueOf(userId),pageNum,pageSize);
    }

    @ApiOperation("账号余额明细")
    @PostMapping("/accountBalanceDetails")
    public Result accountBalanceDetails(@RequestHeader("userId") Long userId, @RequestBody AccountBalanceDetailsDto accountBalanceDetailsDto){
        // The header userId overwrites any userId sent in the body, so the details are always
        // looked up for the calling user.
        accountBalanceDetailsDto.setUserId(userId);
        return accountBalanceService.accountBalanceDetails(accountBalanceDetailsDto);
    }

    @ApiOperation("下单时账号余额")
    @PostMapping("/accountBalanceByOrder")
    public Result accountBalanceByOrder(@RequestHeader("userId") Long userId){
        // Only the header userId is passed; the service decides which balance applies at order
        // time.
        return accountBalanceService.accountBalanceByOrder(userId);
    }
}
