package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.vo.ShopLbsVo;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.ShopEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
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

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's OrderService: a user's orders and an integral (points-exchange) order's detail,
 * over the orders of stub-data.json, whose users are found by phone in its users.
 */
@DubboService
public class OrderServiceStub implements OrderService {

    @Autowired
    private StubData stubData;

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

    /**
     * The orders of the tenant's user with that phone, newest first, one page (pageNo from 1): of one order when
     * orderViewId is given, of one shop when shopId is not -1, of the goods types listed in goodsType ("5,4"), and
     * with status type unless type is 0. The date, delivery and text filters are not stood in yet.
     */
    @Override
    public Result<PageResult<OrderListVo>> getOrder(String orderViewId, Long shopId, String phone, Integer pageNo, Integer pageSize,
                                                    Long tenantId, Integer type, String goodsType, String createTime, String endTime,
                                                    String deliveryType, String selectText) {
        if (StringUtils.isNotBlank(createTime) || StringUtils.isNotBlank(endTime) || StringUtils.isNotBlank(deliveryType)
                || StringUtils.isNotBlank(selectText)) {
            throw new UnsupportedOperationException("OrderService stand-in: getOrder by date, delivery or text not stood in yet");
        }
        List<Long> userIds = stubData.find("users", u -> tenantId.equals(u.getLong("tenantId")) && phone.equals(u.getString("phone")))
                .stream().map(u -> u.getLong("id")).collect(Collectors.toList());
        List<String> goodsTypes = StringUtils.isBlank(goodsType) ? null : Arrays.asList(goodsType.split(","));
        List<JSONObject> orders = stubData.find("orders", o -> tenantId.equals(o.getLong("tenantId"))
                && userIds.contains(o.getLong("userId"))
                && (StringUtils.isBlank(orderViewId) || orderViewId.equals(o.getString("viewId")))
                && (shopId == null || shopId == -1 || shopId.equals(o.getLong("shopId")))
                && (goodsTypes == null || goodsTypes.contains(o.getString("orderGoodsType")))
                && (type == null || type == 0 || type.equals(o.getInteger("status"))));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        List<OrderListVo> page = orders.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize)
                .map(o -> o.toJavaObject(OrderListVo.class)).collect(Collectors.toList());
        // the interface types the page's data as PageResult<OrderListVo>; the page carries the list of them
        PageResult pageResult = new PageResult<>(page, pageNo, pageSize, orders.size(), (orders.size() + pageSize - 1) / pageSize);
        return new Result<>(ReturnCodeEnum.SUCCEED, pageResult);
    }

    @Override
    public Result<List<OrderListDto>> getOrderList(Long userViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderList not stood in yet");
    }

    @Override
    public Result<Map<String, Object>> getOrderDetail(String orderViewId) {
        throw new UnsupportedOperationException("OrderService stand-in: getOrderDetail not stood in yet");
    }

    /** The order ("order") and its goods ("goodsList"). */
    @Override
    public Result<Map<String, Object>> getIntegralOrderDetail(String orderViewId) {
        JSONObject order = stubData.find("orders", o -> orderViewId.equals(o.getString("viewId"))).stream().findFirst().orElse(null);
        if (order == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("order", order.toJavaObject(MOrderEntity.class));
        detail.put("goodsList", order.getJSONArray("goodsList").toJavaList(MOrderGoodsEntity.class));
        return new Result<>(ReturnCodeEnum.SUCCEED, detail);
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
    public List<MOrderEntity> getDiffTypeOrderNumber(Long userId, Integer sellaRioId) {
        throw new UnsupportedOperationException("OrderService stand-in: getDiffTypeOrderNumber not stood in yet");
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
