/*
 * Calls a payment service at the wxpay.url property, a base address separate from the saas.url
 * used by the other clients. It creates orders, requests refunds, prepares QR-code prepayments,
 * queries orders and refunds, and runs profit sharing. Each method POSTs its request VO as the
 * JSON body and decodes the reply into a BaseResponse.
 */
package com.sellario.server.feignclient;

import com.sellario.vo.BaseResponse;
import com.sellario.vo.HyProfitSharingRespVo;
import com.sellario.vo.ProfitSharingReqVO;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.RequestQueryOrderVo;
import com.sellario.vo.RequestQueryRefundOrderVo;
import com.sellario.vo.RequestRefundOrderVo;
import com.sellario.vo.ResponseQueryOrderVo;
import com.sellario.vo.ResponseQueryRefundOrderVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Component
@FeignClient(url = "${wxpay.url}", name = "WxPayClient")
public interface WxPayClient {


    /**
     * wxpay and prepayment take the same RequestCreateOrderVo but post it to different paths,
     * /trade/create-order and /qr_code/prepayment.
     */
    @PostMapping(value = "/trade/create-order")
    BaseResponse<String> wxpay(@RequestBody RequestCreateOrderVo requestCreateOrderVo);


    @PostMapping(value = "/trade/refund")
    BaseResponse<String> refund(@RequestBody RequestRefundOrderVo requestRefundOrderVo);

    @PostMapping(value = "/qr_code/prepayment")
    BaseResponse<String> prepayment(@RequestBody RequestCreateOrderVo requestCreateOrderVo);

    /**
     * The two query methods return typed VOs inside BaseResponse, unlike the String data returned
     * by create, refund and prepayment.
     */
    @PostMapping(value = "/trade/query-order")
    BaseResponse<ResponseQueryOrderVo> queryOrder(@RequestBody RequestQueryOrderVo requestQueryOrderVo);

    @PostMapping(value = "/trade/query-refund-order")
    BaseResponse<ResponseQueryRefundOrderVo> queryRefundOrder(@RequestBody RequestQueryRefundOrderVo requestQueryRefundOrderVo);

    /**
     * Profit sharing replies with an HyProfitSharingRespVo inside BaseResponse.
     */
    @PostMapping(value = "/profitSharing/hy_profitSharing")
    BaseResponse<HyProfitSharingRespVo> hyProfitSharing(@RequestBody ProfitSharingReqVO profitSharingReqVO);

}
