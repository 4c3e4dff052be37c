/*
 * Exposes payment operations as both a Spring bean and a Dubbo service. Each method passes its
 * request object to the matching WxPayClient method and returns that client's BaseResponse as is.
 * The class keeps no state beyond the client and needs no call order, and only createOrder and
 * prepayment log on entry.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.server.feignclient.WxPayClient;
import com.sellario.service.WxPayService;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.HyProfitSharingRespVo;
import com.sellario.vo.ProfitSharingReqVO;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.RequestQueryOrderVo;
import com.sellario.vo.RequestQueryRefundOrderVo;
import com.sellario.vo.RequestRefundOrderVo;
import com.sellario.vo.ResponseQueryOrderVo;
import com.sellario.vo.ResponseQueryRefundOrderVo;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@DubboService
@Service
public
class WxPayServiceImpl implements WxPayService {

    private static final Logger log = LoggerFactory.getLogger(WxPayServiceImpl.class);

    @Autowired
    private WxPayClient wxPayClient;


    @Override
    public BaseResponse<String> createOrder(RequestCreateOrderVo requestCreateOrderVo) {
        log.info("进入调佰医扫付款码支付");
        // The response is returned without being inspected, so callers must check any error status
        // carried in the BaseResponse.
        return wxPayClient.wxpay(requestCreateOrderVo);
    }

    @Override
    public BaseResponse<String> prepayment(RequestCreateOrderVo requestCreateOrderVo) {
        log.info("进入调佰医聚合支付");
        // Takes the same request type as createOrder but sends it to the client's separate
        // prepayment call.
        return wxPayClient.prepayment(requestCreateOrderVo);
    }

    public BaseResponse<String> refund(RequestRefundOrderVo requestRefundOrderVo) {
        return wxPayClient.refund(requestRefundOrderVo);
    }

    public BaseResponse<ResponseQueryOrderVo> queryOrder(RequestQueryOrderVo requestQueryOrderVo) {
        return wxPayClient.queryOrder(requestQueryOrderVo);
    }

    public BaseResponse<ResponseQueryRefundOrderVo> queryRefundOrder(RequestQueryRefundOrderVo requestQueryRefundOrderVo) {
        return wxPayClient.queryRefundOrder(requestQueryRefundOrderVo);
    }

    /**
     * Profit-sharing requests are forwarded and answered the same way as orders and refunds.
     */
    public BaseResponse<HyProfitSharingRespVo> hyProfitSharing(ProfitSharingReqVO profitSharingReqVO) {
        return wxPayClient.hyProfitSharing(profitSharingReqVO);
    }
}
