package com.sellario.productOrder.server.manage;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.util.List;

/**
 * 订单管理接口
 */
public interface OrderManage {

    /** 校验下单参数是否合法 */
    Result checkOrderRightful(OrderDto orderDto, Long userViewId);

    /** 记录退款 */
    void refundRecord(MOrderEntity mOrderEntity, ResponseRefundNotifyRestVo responseRefundNotifyRestVo);

    /** 定金支付成功 */
    Result<String> payDepositPriceSuccess(String orderViewId, String fixedResaleOrderInfoViewId, Integer payType);

    /** 尾款支付成功 */
    Result<String> payFinalPriceSuccess(List<PayScheme> paySchemeList, String orderViewId, String fixedResaleOrderInfoViewId, Integer payType);
}
