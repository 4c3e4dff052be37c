/*
 * Exposes the user gift-card endpoints under /api/userGiftCard, most of which pass their request
 * parameters straight to MUserGiftcardService and return its Result unchanged. The payment-notify
 * endpoint differs. It has WxManage read the incoming WeChat Pay callback, and only when that
 * result is not marked ERROR does it cast the payload to an order notification and give it to the
 * service. It answers WeChat with the library's success or fail reply string rather than a Result.
 */
package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.github.binarywang.wxpay.bean.notify.WxPayNotifyResponse;
import com.github.binarywang.wxpay.bean.notify.WxPayOrderNotifyResult;
import com.sellario.constants.Result;
import com.sellario.dto.MUserGiftcardDto1;
import com.sellario.dto.MUserGiftcardDto2;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.manage.WxManage;
import com.sellario.service.MUserGiftcardService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述： 用户礼品卡接口类
 */
@Api(tags = "用户礼品卡接口")
@RestController
@RequestMapping("/api/userGiftCard")
public class MUserGiftcardController {
    private static final Logger log = LoggerFactory.getLogger(MUserGiftcardController.class);
    @Value("${giftcard.notifyUrl}")
    private String notifyUrl;
    @Autowired
    private MUserGiftcardService mUserGiftcardService;
    @Autowired
    private WxManage wxManage;

    @ApiOperation(value = "购买礼品卡")
    @PostMapping("/buyGiftcard")
    private Result buyGiftcard(HttpServletRequest request,
                               @RequestBody MUserGiftcardDto1 mUserGiftcardDto1) {
        try {
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay());
        } catch (Exception e) {
            e.printStackTrace();
            log.error("购买礼品卡失败：{}", e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.BUSINESS_ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay());
        }
    }

    @ApiOperation(value = "购买礼品卡支付成功后回调地址")
    @RequestMapping(value = "/payNotify", method = {RequestMethod.GET, RequestMethod.POST})
    public String payNotify(HttpServletRequest request, HttpServletResponse response) {

        log.info("=====进入了购买礼品卡支付回调=====");
        try {
            // WxManage reads the callback from the raw request and wraps the outcome in a Result;
            // on success its data is expected to be a WxPayOrderNotifyResult, which is cast below.
            Result reuturnResult = wxManage.payNotify(request);
            // Only the ERROR code counts as failure here; any other code falls through to the cast
            // and the service call.
            if (reuturnResult.getCode() == ReturnCodeEnum.ERROR.getValue()) {
                log.info("微信回调结果异常,异常原因{}" + JSON.toJSONString(reuturnResult));
                return WxPayNotifyResponse.fail("支付回调失败");
            }
            WxPayOrderNotifyResult result = (WxPayOrderNotifyResult) reuturnResult.getData();
            log.info("===准备修改购买礼品卡状态===="+JSON.toJSONString(result));
            // The service runs before the success reply is built, so if it throws, the catch below
            // sends WeChat a fail reply instead of success.
            mUserGiftcardService.buyGiftcard(result);
            return WxPayNotifyResponse.success("成功");
        } catch (Exception e) {
            // Any exception, including a ClassCastException from an unexpected payload type, is
            // turned into a fail reply that carries the exception message.
            log.error("微信回调结果异常,异常原因{}", e.getMessage(), e);
            return WxPayNotifyResponse.fail(e.getMessage());
        }
    }

    @ApiOperation(value = "礼品卡充值到余额")
    @PostMapping("/giftcardRecharge")
    public Result giftcardRecharge(@RequestParam("userId") Long userId,
                                   @RequestParam("userGiftcardId") Long[] userGiftcardId){
       // userGiftcardId binds as an array, so one request can name several cards by repeating the
       // parameter or giving comma-separated values.
       return mUserGiftcardService.giftcardRecharge(userId,userGiftcardId);
    }

    @ApiOperation(value = "我的礼品卡")
    @PostMapping("/list")
    public Result list(@RequestParam("userId") Long userId){
      return   mUserGiftcardService.getList(userId);
    }

    @ApiOperation(value = "礼品卡记录")
    @PostMapping("/record")
    public Result record(@RequestBody MUserGiftcardDto2 mUserGiftcardDto2){
        // Unlike the other queries, this one takes its filters as a JSON body rather than request
        // parameters.
        return mUserGiftcardService.getRecord(mUserGiftcardDto2);
    }

    @ApiOperation(value = "购买记录")
    @PostMapping("/buyRecord")
    public Result buyRecord(@RequestParam("userId") Long userId,@RequestParam("pageIndex") Integer pageIndex,@RequestParam("pageSize") Integer pageSize){
        // All three parameters are required; how pageIndex and pageSize map to rows is left to the
        // service.
        return mUserGiftcardService.buyRecord(userId,pageIndex,pageSize);
    }

    @ApiOperation(value = "购买历史订单详情")
    @PostMapping("/buyRecordDetails")
    public Result buyRecordDetails(@RequestParam("outTradeNo") String outTradeNo){
       // Looks up a past purchase by its merchant order number, the same outTradeNo used by the
       // success-details endpoint below.
       return mUserGiftcardService.buyRecordDetails(outTradeNo);
    }
    @ApiOperation(value = "购买成功订单详情")
    @PostMapping("/buySuccessDetails")
    public Result buySuccessDetails(@RequestParam("outTradeNo") String outTradeNo){
        return mUserGiftcardService.buySuccessDetails(outTradeNo);
    }

}
