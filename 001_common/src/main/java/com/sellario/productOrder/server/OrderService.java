package com.sellario.productOrder.server;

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
import com.sellario.productOrder.vo.GoodsListVo;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;
import com.sellario.vo.SaleVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 订单服务接口（商品/订单服务，Dubbo）
 */
public interface OrderService {

    /** 下单 */
    Result insertOrders(Long userViewId, OrderDto orderDto, Long tenantId);

    /** 保存订单 */
    void insertMorder(MOrderEntity mOrderEntity);

    /** 插入订单，返回影响行数 */
    int insert(MOrderEntity mOrderEntity);

    /** 根据订单 viewId 查询订单 */
    MOrderEntity getOrderByViewId(String orderViewId);

    /** 根据订单 id 查询订单 */
    MOrderEntity getOrderById(String id);

    /** 根据支付流水 viewId 查询订单 viewId */
    String getOrderViewIdByOrderPayViewId(String orderPayViewId);

    /** 订单列表（分页） */
    Result<PageResult<OrderListVo>> getOrder(String orderViewId, Long shopId, String phone, Integer pageNo, Integer pageSize,
                                             Long tenantId, Integer type, String goodsType, String createTime, String endTime,
                                             String deliveryType, String selectText);

    /** 用户订单列表 */
    Result<List<OrderListDto>> getOrderList(Long userViewId);

    /** 订单详情 */
    Result<Map<String, Object>> getOrderDetail(String orderViewId);

    /** 积分订单详情 */
    Result<Map<String, Object>> getIntegralOrderDetail(String orderViewId);

    /** 券商品订单详情 */
    Result<Map<String, Object>> getCouponOrderDetail(String orderViewId);

    /** 券商品订单核销 */
    Result<List<String>> couponWriteOffOrder(CouponWriteOffOrderDto couponWriteOffOrderDto);

    /** 券商品订单退款 */
    Result refundPay(String orderViewId, String spuViewId, List<String> couponCodeList);

    /** 订单可用门店（按距离） */
    Result<List<ShopLbsVo>> getShopDistanceListByOrderViewId(String orderViewId, String spuViewId);

    /** 根据取货码获取订单 id */
    Result getOrderIdByCode(String code);

    /** 微信退款 */
    Result<String> refundWxPay(String orderViewId);

    /** 可选配送/自提时间 */
    Result<Map<String, List<String>>> sendTime(Integer isActivity, Date startDate, Date endDate, Long tenantId, Long shopId,
                                               Integer deliveryType, String skuViewIds);

    /** 城市下的自提门店 */
    Result<List<ShopEntity>> getExtractSHop(Long cityId);

    /** 订单中可退款的商品 */
    List<GoodsListVo> getOrderRefund(String orderViewId);

    /** 申请退款 */
    void applyRefund(RefundOrderDto refundOrderDto);

    /** 取消订单 */
    Result<String> cancelOrder(String orderViewId);

    /** 根据 saas 订单 viewId 更新订单状态 */
    void updateStatusBySassOrderViewId(Integer status, String orderViewId);

    /** 销售统计 */
    Result<SaleVo> getSales(SaleDto saleDto);

    /** 确认收货 */
    Result confirmReceiveGoods(String viewId);

    /** 门店可用支付方式 */
    Result<List<PayDictionary>> getShopPayDictionaryList(Long shopId);

    /** 订单确认单 */
    Result<OrderPrice> getOrderConfirm(OrderConfirmDto orderConfirmDto);

    /** 订单支付方式列表 */
    Result<List<MOrderPayPrice>> getPaySchemeListByOrderViewId(String orderViewId);

    /** 订单活动赠品列表 */
    Result getOrderPromotion(String orderViewId);

    /** 用户在活动中的赠品记录 */
    List<MOrderPromotionGive> getOrderPromotionByActivityIdAndUserId(Long activityId, Long userId);

    /** 用户各类订单数量 */
    List<MOrderEntity> getDiffTypeOrderNumber(Long userId, Integer sellaRioId);

    /** 活动数据统计 */
    Map<String, Object> statisticalPromotionData(Long activityId);

    /** 预支付 */
    Result preparePay(PreparePayDto preparePayDto);

    /** 保存订单支付流水 */
    void buildOrderPriceScheme(String orderViewId, List<PayScheme> paySchemeList, String refundId);

    /** 会员卡/储值卡消费 */
    Result cardConsume(List<PayScheme> paySchemeList, Long userViewId, MOrderEntity mOrderEntity, Integer platform, boolean isRefund);

    /** 订单最终（第三方）支付方式 */
    Result<MOrderPayPrice> getFinalPayDictionaryByViewId(String orderViewId);

    /** 按支付方式更新订单支付流水状态 */
    void updatePayPriceByPayDictionaryAndOrderId(Integer payDictionaryType, String orderViewId);

    /** 回写支付流水的第三方交易号 */
    void updatePayPriceOutTradeNoByOrderId(String orderViewId, ResponseNotifyRestVo responseNotifyRestVo);

    /** 订单支付成功 */
    void paySuccess(MOrderEntity mOrderEntity);

    /** 根据退款单 viewId 查询退款单 */
    MOrderRefund getRefundByRefundId(String refundId);

    /** 会员卡退款 */
    void vipRefund(String refundId);

    /** 是否全部退款 */
    boolean isRefundAllMoney(MOrderRefund mOrderRefund);

    /** 退款成功 */
    void rebateSuccess(MOrderRefund mOrderRefund, boolean refundAllMoney, ResponseRefundNotifyRestVo responseRefundNotifyRestVo);
}
