package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.dto.douyin.PayCallbackDto;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.dto.douyin.RefundDYDto;
import com.sellario.productOrder.server.douYing.DouYingService;
import com.sellario.stubs.StubData;

import java.util.Map;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's DouYingService: a tenant's Douyin mini-program (app id and secret), from
 * "douyinApps" of stub-data.json (J21); Douyin pay, refund and pay callback are not stood in yet.
 */
@DubboService
public class DouYingServiceStub implements DouYingService {

    @Autowired
    private StubData stubData;

    @Override
    public JSONObject PayDY(PayDYDto payDYDto) {
        throw new UnsupportedOperationException("DouYingService stand-in: PayDY not stood in yet");
    }

    @Override
    public JSONObject refundDY(RefundDYDto refundDYDto, Long tenantId) {
        throw new UnsupportedOperationException("DouYingService stand-in: refundDY not stood in yet");
    }

    @Override
    public Map<String, Object> PayCallback(PayCallbackDto payCallbackDto) {
        throw new UnsupportedOperationException("DouYingService stand-in: PayCallback not stood in yet");
    }

    /** The tenant's Douyin mini-program, or null when the tenant has none. */
    @Override
    public DouyinMiniappData selectByTenant(Long tenantId) {
        return stubData.find("douyinApps", a -> Objects.equals(tenantId, a.getLong("tenantId"))).stream().findFirst()
                .map(a -> a.toJavaObject(DouyinMiniappData.class)).orElse(null);
    }
}
