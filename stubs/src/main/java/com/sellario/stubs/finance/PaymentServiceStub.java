package com.sellario.stubs.finance;

import com.goodthings.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.goodthings.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.goodthings.financeinterface.server.PaymentService;
import com.sellario.stubs.StubData;

import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the finance centre's PaymentService (which pay-centre application, and so which merchant and
 * signing key, a tenant's payments go through), over the payApplies of stub-data.json.
 */
@DubboService
public class PaymentServiceStub implements PaymentService {

    private final StubData stubData;

    public PaymentServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    @Override
    public ApplyRespDTO getPaymentConfig(String applyCode) {
        return stubData.find("payApplies", a -> Objects.equals(applyCode, a.getString("applyCode"))).stream()
                .findFirst().map(a -> a.toJavaObject(ApplyRespDTO.class)).orElse(null);
    }

    /** The application of the tenant for the business type (DEPOSIT: stored-value recharges). */
    @Override
    public ApplyRespDTO match(PaymentMatchReqDTO paymentMatchReqDTO) {
        return stubData.find("payApplies", a -> Objects.equals(paymentMatchReqDTO.getTenantId(), a.getString("tenantId"))
                        && Objects.equals(paymentMatchReqDTO.getBusinessType(), a.getString("businessType")))
                .stream().findFirst().map(a -> a.toJavaObject(ApplyRespDTO.class)).orElse(null);
    }
}
