package com.sellario.stubs.product;

import com.base.server.common.vo.ShopLbsVo;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.ShopEntity;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MOrderPromotionGive;
import com.sellario.productOrder.domain.MOrderRefund;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.dto.OrderConfirmDto;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.OrderListDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.dto.PreparePayDto;
import com.sellario.productOrder.dto.RefundOrderDto;
import com.sellario.productOrder.dto.SaleDto;
import com.sellario.productOrder.dto.couponGoodsDto.CouponWriteOffOrderDto;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.vo.GoodsListVo;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.stubs.StubData;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;
import com.sellario.vo.SaleVo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the product order service's OrderService (the mall's orders), over the orders of stub-data.json.
 */
@DubboService
public class OrderServiceStub implements OrderService {

    private final StubData stubData;

    public OrderServiceStub(StubData stubData) {
        this.stubData = stubData;
    }

    /** The user's orders placed in the channel (mini-program), for counting them by status. */
    @Override
    public List<MOrderEntity> getDiffTypeOrderNumber(Long userId, Integer sellaRioId) {
        return stubData.find("orders", o -> Objects.equals(userId, o.getLong("userId")) && Objects.equals(sellaRioId, o.getInteger("channelId")))
                .stream().map(o -> o.toJavaObject(MOrderEntity.class)).collect(Collectors.toList());
    }

    @Override
    public Result insertOrders(Long userViewId, OrderDto orderDto, Long tenantId) {
        throw new UnsupportedOperationException("OrderService stand-in: insertOrders not stood in yet");
    }

    @Override
    public void insertMorder(MOrderEntity mOrderEntity) {
        throw new UnsupportedOperationException("OrderService stand-in: insertMorder not stood in yet");
    }

    @Override
    public int insert(MOrderEntity mOrderEntity) {
        throw new UnsupportedOperationException("OrderService stand-in: insert not stood in yet");
    }

    @Override
    public MOrderEntity getOrderByViewId(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderByViewId not stood in yet");
    }

    @Override
    public MOrderEntity getOrderById(String id) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderById not stood in yet");
    }

    @Override
    public String getOrderViewIdByOrderPayViewId(String orderPayViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderViewIdByOrderPayViewId not stood in yet");
    }

    @Override
    public Result<PageResult<OrderListVo>> getOrder(String orderViewId, Long shopId, String phone, Integer pageNo, Integer pageSize, Long tenantId, Integer type, String goodsType, String createTime, String endTime, String deliveryType, String selectText) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrder not stood in yet");
    }

    @Override
    public Result<List<OrderListDto>> getOrderList(Long userViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderList not stood in yet");
    }

    @Override
    public Result<Map<String, Object>> getOrderDetail(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderDetail not stood in yet");
    }

    @Override
    public Result<Map<String, Object>> getIntegralOrderDetail(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getIntegralOrderDetail not stood in yet");
    }

    @Override
    public Result<Map<String, Object>> getCouponOrderDetail(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getCouponOrderDetail not stood in yet");
    }

    @Override
    public Result<List<String>> couponWriteOffOrder(CouponWriteOffOrderDto couponWriteOffOrderDto) {
        throw new UnsupportedOperationException("OrderService stand-in: couponWriteOffOrder not stood in yet");
    }

    @Override
    public Result refundPay(String orderViewId, String spuViewId, List<String> couponCodeList) {
        throw new UnsupportedOperationException("OrderService stand-in: refundPay not stood in yet");
    }

    @Override
    public Result<List<ShopLbsVo>> getShopDistanceListByOrderViewId(String orderViewId, String spuViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getShopDistanceListByOrderViewId not stood in yet");
    }

    @Override
    public Result getOrderIdByCode(String code) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderIdByCode not stood in yet");
    }

    @Override
    public Result<String> refundWxPay(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: refundWxPay not stood in yet");
    }

    @Override
    public Result<Map<String, List<String>>> sendTime(Integer isActivity, Date startDate, Date endDate, Long tenantId, Long shopId, Integer deliveryType, String skuViewIds) {
        throw new UnsupportedOperationException("OrderService stand-in: sendTime not stood in yet");
    }

    @Override
    public Result<List<ShopEntity>> getExtractSHop(Long cityId) {
        throw new UnsupportedOperationException("OrderService stand-in: getExtractSHop not stood in yet");
    }

    @Override
    public List<GoodsListVo> getOrderRefund(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderRefund not stood in yet");
    }

    @Override
    public void applyRefund(RefundOrderDto refundOrderDto) {
        throw new UnsupportedOperationException("OrderService stand-in: applyRefund not stood in yet");
    }

    @Override
    public Result<String> cancelOrder(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: cancelOrder not stood in yet");
    }

    @Override
    public void updateStatusBySassOrderViewId(Integer status, String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: updateStatusBySassOrderViewId not stood in yet");
    }

    @Override
    public Result<SaleVo> getSales(SaleDto saleDto) {
        throw new UnsupportedOperationException("OrderService stand-in: getSales not stood in yet");
    }

    @Override
    public Result confirmReceiveGoods(String viewId) {
        throw new UnsupportedOperationException("OrderService stand-in: confirmReceiveGoods not stood in yet");
    }

    @Override
    public Result<List<PayDictionary>> getShopPayDictionaryList(Long shopId) {
        throw new UnsupportedOperationException("OrderService stand-in: getShopPayDictionaryList not stood in yet");
    }

    @Override
    public Result<OrderPrice> getOrderConfirm(OrderConfirmDto orderConfirmDto) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderConfirm not stood in yet");
    }

    @Override
    public Result<List<MOrderPayPrice>> getPaySchemeListByOrderViewId(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getPaySchemeListByOrderViewId not stood in yet");
    }

    @Override
    public Result getOrderPromotion(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderPromotion not stood in yet");
    }

    @Override
    public List<MOrderPromotionGive> getOrderPromotionByActivityIdAndUserId(Long activityId, Long userId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderPromotionByActivityIdAndUserId not stood in yet");
    }

    @Override
    public Map<String, Object> statisticalPromotionData(Long activityId) {
        throw new UnsupportedOperationException("OrderService stand-in: statisticalPromotionData not stood in yet");
    }

    @Override
    public Result preparePay(PreparePayDto preparePayDto) {
        throw new UnsupportedOperationException("OrderService stand-in: preparePay not stood in yet");
    }

    @Override
    public void buildOrderPriceScheme(String orderViewId, List<PayScheme> paySchemeList, String refundId) {
        throw new UnsupportedOperationException("OrderService stand-in: buildOrderPriceScheme not stood in yet");
    }

    @Override
    public Result cardConsume(List<PayScheme> paySchemeList, Long userViewId, MOrderEntity mOrderEntity, Integer platform, boolean isRefund) {
        throw new UnsupportedOperationException("OrderService stand-in: cardConsume not stood in yet");
    }

    @Override
    public Result<MOrderPayPrice> getFinalPayDictionaryByViewId(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getFinalPayDictionaryByViewId not stood in yet");
    }

    @Override
    public void updatePayPriceByPayDictionaryAndOrderId(Integer payDictionaryType, String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: updatePayPriceByPayDictionaryAndOrderId not stood in yet");
    }

    @Override
    public void updatePayPriceOutTradeNoByOrderId(String orderViewId, ResponseNotifyRestVo responseNotifyRestVo) {
        throw new UnsupportedOperationException("OrderService stand-in: updatePayPriceOutTradeNoByOrderId not stood in yet");
    }

    @Override
    public void paySuccess(MOrderEntity mOrderEntity) {
        throw new UnsupportedOperationException("OrderService stand-in: paySuccess not stood in yet");
    }

    @Override
    public MOrderRefund getRefundByRefundId(String refundId) {
        throw new UnsupportedOperationException("OrderService stand-in: getRefundByRefundId not stood in yet");
    }

    @Override
    public void vipRefund(String refundId) {
        throw new UnsupportedOperationException("OrderService stand-in: vipRefund not stood in yet");
    }

    @Override
    public boolean isRefundAllMoney(MOrderRefund mOrderRefund) {
        throw new UnsupportedOperationException("OrderService stand-in: isRefundAllMoney not stood in yet");
    }

    @Override
    public void rebateSuccess(MOrderRefund mOrderRefund, boolean refundAllMoney, ResponseRefundNotifyRestVo responseRefundNotifyRestVo) {
        throw new UnsupportedOperationException("OrderService stand-in: rebateSuccess not stood in yet");
    }

}
