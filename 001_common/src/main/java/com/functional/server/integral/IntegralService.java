package com.functional.server.integral;

import com.functional.dto.integral.userintegral.GetIntegralRecordsDto;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.sellario.productOrder.domain.MOrderEntity;

import java.math.BigDecimal;

/**
 * 积分商城服务
 */
public interface IntegralService {

    /**
     * 获取积分商品详情
     */
    Result getIntegralGoodsDetails(Long tenantId, String viewId);

    /**
     * 积分明细
     */
    PageResult integralRecords(GetIntegralRecordsDto getIntegralRecordsDto);

    /**
     * 积分兑换礼品订单给用户发放优惠券
     */
    Result sendIntegralCouponToUser(Long tenantId, String phone, String orderViewId, String goodsViewId);

    /**
     * 按订单扣减用户积分
     */
    Result integralDeductionByOrder(MOrderEntity mOrderEntity, BigDecimal price, BigDecimal num);
}
