package com.goodthings.financeinterface.server;

import com.goodthings.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;

/**
 * 支付中台配置服务
 */
public interface PaymentService {

    /**
     * 按商户号(应用编码)取支付配置
     */
    ApplyRespDTO getPaymentConfig(String applyCode);

    /**
     * 按业务匹配支付配置
     */
    ApplyRespDTO match(PaymentMatchReqDTO paymentMatchReqDTO);
}
