package com.sellario.productOrder.server.douYing;

import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.dto.douyin.PayCallbackDto;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.dto.douyin.RefundDYDto;

import java.util.Map;

/**
 * 抖音小程序支付服务接口
 */
public interface DouYingService {

    /** 抖音下单 */
    JSONObject PayDY(PayDYDto payDYDto);

    /** 抖音退款 */
    JSONObject refundDY(RefundDYDto refundDYDto, Long tenantId);

    /** 抖音支付回调 */
    Map<String, Object> PayCallback(PayCallbackDto payCallbackDto);

    /** 租户的抖音小程序配置 */
    DouyinMiniappData selectByTenant(Long tenantId);
}
