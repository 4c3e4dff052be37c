package com.sellario.stubs.product;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the order service's OrderManage: the refunds recorded against an order when all of its pay price is
 * given back (the pay centre's refund numbers, by order view id, in memory) (J8).
 */
@DubboService
public class OrderManageStub implements OrderManage {

    private final Map<String, List<String>> refundNos = new ConcurrentHashMap<>();

    @Override
    public Result checkOrderRightful(OrderDto orderDto, Long userViewId) {
        throw new UnsupportedOperationException("OrderManage stand-in: checkOrderRightful not stood in yet");
    }

    @Override
    public void refundRecord(MOrderEntity mOrderEntity, ResponseRefundNotifyRestVo responseRefundNotifyRestVo) {
        refundNos.computeIfAbsent(mOrderEntity.getViewId(), k -> new ArrayList<>()).add(responseRefundNotifyRestVo.getRefundNo());
    }

    @Override
    public Result<String> payDepositPriceSuccess(String orderViewId, String fixedResaleOrderInfoViewId, Integer payType) {
        throw new UnsupportedOperationException("OrderManage stand-in: payDepositPriceSuccess not stood in yet");
    }

    @Override
    public Result<String> payFinalPriceSuccess(List<PayScheme> paySchemeList, String orderViewId, String fixedResaleOrderInfoViewId, Integer payType) {
        throw new UnsupportedOperationException("OrderManage stand-in: payFinalPriceSuccess not stood in yet");
    }
}
