/*
 * Serves the HTTP order endpoints under /api/order for placing ordinary and flash-sale orders,
 * pre-payment, refunds, cancellation, receipt confirmation, order and sales queries, and status
 * updates that bind or release pickup codes. Most handlers copy the tenantId and userViewId
 * headers into the request and delegate to order services held as Dubbo references. Handlers that
 * change an order belong to a user, and they first call foreignOrder to check ownership. Many
 * handlers catch exceptions and return a Result carrying an error code instead of throwing. The
 * flash-sale path reserves stock through secKillService, places the order through xcxOrderService,
 * and gives the stock back through promotionService if placing fails.
 */
package com.sellario.server.api;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.user.User;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseUserService;
import com.base.server.common.vo.ShopAllVo;
import com.functional.server.coupon.MUserCouponService;
import com.github.binarywang.wxpay.service.WxPayService;
import com.igoodsale.ucetner.utils.GetErrorInfoFromException;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.ShopEntity;
import com.sellario.domain.UserEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.exception.UserExcetion;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.domain.MOrderPayPrice;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.domain.saasOrder.Order;
import com.sellario.productOrder.dto.BalancePayDto;
import com.sellario.productOrder.dto.OrderConfirmDto;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.OrderListDto;
import com.sellario.productOrder.dto.PreparePayDto;
import com.sellario.productOrder.dto.RefundGoodsDto;
import com.sellario.productOrder.dto.RefundOrderDto;
import com.sellario.productOrder.dto.SaleDto;
import com.sellario.productOrder.server.GoodsService;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.TakeGoodsCodeLibService;
import com.sellario.productOrder.server.saasOrder.OrderModifyRecordService;
import com.sellario.productOrder.server.saasOrder.OrdersService;
import com.sellario.productOrder.vo.GoodsListVo;
import com.sellario.productOrder.vo.OrderListVo;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.OrderClient;
import com.sellario.server.feignclient.WxPayClient;
import com.sellario.server.manage.CartManage;
import com.sellario.server.manage.WxManage;
import com.sellario.server.service.factory.VipCardFactory;
import com.sellario.server.service.serviceimpl.AliAuthService;
import com.sellario.service.AppWxPayService;
import com.sellario.service.DistributionManageService;
import com.sellario.service.DistributionOrderService;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MDistributionTenantSettingService;
import com.sellario.service.MGiftcardAccountService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.PromotionService;
import com.sellario.service.SecKillService;
import com.sellario.service.UserService;
import com.sellario.service.WxConfigService;
import com.sellario.service.order.XcxOrderService;
import com.sellario.util.StringUtil;
import com.sellario.vo.SaleVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.task.TaskExecutor;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/order")
@Api(tags = "订单接口")
public class OrderController {
    private static final Logger log = LoggerFactory.getLogger(OrderController.class);

    @Value("${wx.pay.refundNotifyUrl}")
    private String refundNotifyUrl;

    @Value("${wxpay.notifyRefund}")
    private String notifyRefund;

    @Autowired
    private WxPayService wxPayService;
    @Autowired
    private VipCardFactory vipCardFactory;
    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    /**
     * Dubbo remote reference. Handlers that do not wrap calls to it in try/catch pass RPC
     * exceptions on to Spring's error handling.
     */
    @DubboReference
    private OrderService orderService;

    /**
     * Places orders for both the ordinary and the flash-sale endpoints and builds pre-payment
     * requests.
     */
    @DubboReference
    private XcxOrderService xcxOrderService;

    @DubboReference
    private GoodsService goodsService;

    @Autowired
    private CartManage cartManage;

    @Autowired
    private WxManage wxManage;

    @Autowired
    private OrderClient orderClient;

    @DubboReference
    private MUserCouponService mUserCouponService;


    @Autowired
    private AppWxPayService appWxPayService;

    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;

    @DubboReference
    private MReceiptRecordService mReceiptRecordService;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @DubboReference
    private OrderModifyRecordService orderModifyRecordService;

    @Autowired
    private DistributionOrderService distributionOrderService;


    @DubboReference
    private MorderGoodsService morderGoodsService;

    @DubboReference
    private MSkuService mSkuService;


    @Autowired
    private MGiftcardAccountService mGiftcardAccountService;

    @Autowired
    private TaskExecutor taskExecutor;
    @Autowired
    private DistributionManageService distributionManageService;

    @DubboReference
    private TakeGoodsCodeLibService takeGoodsCodeLibService;

    @Autowired
    private MDistributionTenantSettingService mDistributionTenantSettingService;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private OrdersService ordersService;

    //分销开关-开
    public static final int REBATE_OPEN = 1;
    //分销开关-关
    public static final int REBATE_CLOSE = 2;


    @Autowired
    private WxConfigService wxConfigService;


    @Autowired
    private WxPayClient wxPayClient;

    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;

    @Autowired
    private AliAuthService aliAuthService;

    /**
     * Reserves flash-sale stock and issues the token that a flash-sale order must carry.
     */
    @Autowired
    private SecKillService secKillService;

    /**
     * Gives back flash-sale stock that was reserved when placing the order fails.
     */
    @Autowired
    private PromotionService promotionService;

    @DubboReference
    private BaseUserService baseUserService;

    @Autowired
    private UserService userService;


    @GetMapping("/getOrderIdByCode")
    public Result getOrderIdByCode(@RequestParam("code") String code) {
        // No try/catch here, so any failure in the lookup propagates instead of becoming an error
        // Result.
        return orderService.getOrderIdByCode(code);
    }


    @PostMapping("/insertOrders")
    public Result insertOrders(@RequestHeader(required = false, value = "userViewId", defaultValue = "0") Long userViewId,
                               @RequestHeader("tenantId") Long tenantId,
                               @RequestBody OrderDto orderDto) {
        // The userViewId header is optional and falls back to 0 when absent, so anonymous requests
        // reach the order service with user 0.
        log.info("insertOrders参数打印userViewId--->{},--->orderVo:{}", userViewId, JSON.toJSONString(orderDto));
        // Uses the hutool SystemClock millisecond clock. The only purpose of this and the end
        // timestamp is the duration logged after a successful insert.
        long start = SystemClock.now();
        try {
            // Type 4 is the flash-sale order type, which secKillInsertOrders requires. It is
            // refused here so that a flash-sale order cannot skip the stock reservation and token
            // step.
            if(orderDto.getType()==4){
                return new Result(ReturnCodeEnum.PARAMETER_ERROR,"参数错误!","");
            }
            Result result = xcxOrderService.insertOrders(tenantId, userViewId, orderDto);
            long end = SystemClock.now();
            log.info("[性能测试-下单]-----耗时" + (end - start) + "毫秒！！！！！");
            return result;
        } catch (Exception e) {
            log.error("insertOrders 下单失败，原因是：{}", GetErrorInfoFromException.getErrorInfoFromException(e), e);
            // The client gets a short message built from the exception, while the log above keeps
            // the full error text and stack trace.
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), com.igoodsale.framework.utils.GetErrorInfoFromException.getSimpleErrorInfoException(e), "");

        }
    }


    /**
     * 秒杀下单
     * @param userViewId
     * @param tenantId
     * @param orderDto
     * @return
     */
    @PostMapping("/secKillInsertOrders")
    public Result secKillInsertOrders(@RequestHeader(required = false, value = "userViewId", defaultValue = "0") Long userViewId,
                                      @RequestHeader("tenantId") Long tenantId,
                                      @RequestBody OrderDto orderDto) {
        log.info("insertOrders参数打印orderVo:{}", JSON.toJSONString(orderDto));
        long start = SystemClock.now();
        // Set only after kill succeeds. The catch block then returns stock only when some was
        // actually reserved, and an exception thrown by kill itself or earlier leaves nothing to
        // roll back.
        boolean stockReserved = false;
        try {
            if(orderDto.getType()!=4){
                return new Result(ReturnCodeEnum.ERROR,"不是秒杀订单！","");
            }
            // Only the first goods line's quantity counts as the flash-sale quantity. An empty
            // goods list throws before anything is reserved, and the catch turns that into a
            // BUSINESS_ERROR.
            int num = orderDto.getGoodsVoList().get(0).getNum().intValue();
            //生成secKillToken，校验库存并预减库存
            Result<String> killResult = secKillService.kill(tenantId, userViewId, orderDto.getSkuBaseViewId(), num, orderDto.getActivityId(),orderDto.getShopId());
            // Any non-success code from kill is passed back to the caller unchanged, and no stock
            // is held in that case.
            if(killResult.getCode() != ReturnCodeEnum.SUCCEED.getValue()){
                return killResult;
            }
            stockReserved = true;
            // The token returned in kill's data goes into the order DTO, so insertOrders receives
            // the proof of reservation together with the order.
            orderDto.setSecKillToken(killResult.getData());
            // Order source 2 is set only on this path. Ordinary orders keep whatever source the
            // client sent.
            orderDto.setOrderFrom(2);
            Result result = xcxOrderService.insertOrders(tenantId, userViewId, orderDto);
            // A non-success result from insertOrders returns stock, but no exception is raised.
            // The failed result still reaches the caller after the timing log.
            if(result.getCode() != ReturnCodeEnum.SUCCEED.getValue()){
                log.info("秒杀单下单失败，回退库存！");
                BigDecimal num1 = orderDto.getGoodsVoList().get(0).getNum();
                // returnStock receives the negated first-line quantity, for example -3 for a
                // quantity of 3, along with the activity, shop, current time and user.
                promotionService.returnStock(-num1.intValue(), orderDto.getActivityId(), orderDto.getShopId(), new Date(), userViewId);
            }
            long end = SystemClock.now();
            log.info("[性能测试-下单]-----耗时" + (end - start) + "毫秒！！！！！");
            return result;
        } catch (Exception e) {
            log.error("insertOrders 下单失败，原因是：{}", GetErrorInfoFromException.getErrorInfoFromException(e), e);
            if (stockReserved) {
                log.info("秒杀单下单异常，回退库存！");
                BigDecimal num = orderDto.getGoodsVoList().get(0).getNum();
                // Same rollback as above, for exceptions thrown after kill has succeeded, for
                // example by insertOrders.
                promotionService.returnStock(-num.intValue(), orderDto.getActivityId(), orderDto.getShopId(), new Date(), userViewId);
            }
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), com.igoodsale.framework.utils.GetErrorInfoFromException.getSimpleErrorInfoException(e), "");
        }
    }

    @PostMapping("/preparePay")
    public Result preparePay(HttpServletRequest request, @RequestHeader("tenantId") Long tenantId, @RequestHeader("userViewId") Long userViewId,
                             @RequestBody PreparePayDto preparePay) {
        try {
            // Header values overwrite whatever tenantId and userViewId the body carried. The
            // userViewId header is required on this endpoint, unlike on the order-placing ones.
            preparePay.setTenantId(tenantId);
            preparePay.setUserViewId(userViewId);
            return xcxOrderService.preparePay(preparePay);
        } catch (Exception e) {
            log.error("preparePay1 fail, reason :{}", e.getMessage(), e);
            // The cause stays in the log only. The caller just sees a generic pre-payment failure.
            return new Result(ReturnCodeEnum.ERROR.getValue(),"预支付失败");
        }
    }

    /**
     * Records pending rebate details for the given order and type through the distribution
     * service.
     */
    private void doRebateSaveAndUpdate(String orderViewId, Integer type, Long tenantId) {
        //调用分销接口 计算返利明细
        //用户下单后，ADD待返利明细
        distributionManageService.saveRebateInfo(orderViewId, type, tenantId);
    }

    /**
     * Lowers SKU stock by each goods line of the order. Each line is read and written on its own,
     * so lines written before a failure stay written.
     */
    private void updateStockInfo(String orderId) {
        List<MOrderGoodsEntity> mOrderGoodsEntityList = morderGoodsService.getByOrderId(orderId);
        //更新库存信息
        mOrderGoodsEntityList.forEach(e -> {
            MSkuEntity mSkuEntity = mSkuService.getByViewId(e.getGoodsId());
            // If getByViewId returns null for a goods id, this throws NullPointerException and the
            // remaining lines are not processed.
            BigDecimal currentStock = mSkuEntity.getCurrentStock();
            BigDecimal saleNum = e.getNum();
            BigDecimal LastStock = currentStock.subtract(saleNum);
            // A line whose quantity exceeds current stock is skipped and leaves stock unchanged.
            // For example, stock 5 with quantity 3 stores 2, but stock 2 with quantity 3 gives -1
            // and nothing is written.
            if (LastStock.compareTo(BigDecimal.ZERO) >= 0) {
                mSkuEntity.setCurrentStock(LastStock);//防止库存变为负数 设置成不能为负数
                mSkuService.update(mSkuEntity);
            }
        });
        log.info("消减库存完成");
    }

    @PostMapping("/refundWxPay")
    @Transactional
    public Result<String> refundWxPay(@RequestParam(value = "orderViewId",defaultValue = "0") String orderViewId) {
        return orderService.refundWxPay(orderViewId);
    }

    /**
     * Adds each goods line's quantity back to its SKU's current stock, the opposite of
     * updateStockInfo. For example, stock 2 plus quantity 3 stores 5.
     */
    public void stackAdd(List<MOrderGoodsEntity> mOrderGoodsEntityList) {
        mOrderGoodsEntityList.forEach(mOrderGoodsEntity -> {
            MSkuEntity mSkuEntity = mSkuService.getByViewId(mOrderGoodsEntity.getGoodsId());
            BigDecimal currentStock = mSkuEntity.getCurrentStock();
            BigDecimal saleNum = mOrderGoodsEntity.getNum();
            BigDecimal LastStock = currentStock.add(saleNum);
            // The non-negative check only rejects a line whose quantity is negative and larger in
            // size than the current stock.
            if (LastStock.compareTo(BigDecimal.ZERO) >=0) {
                mSkuEntity.setCurrentStock(LastStock); //防止库存变为负数
                mSkuService.update(mSkuEntity);
            }
        });
    }


    /**
     * 根据条件返回商品的可选时间
     *
     * @param tenantId
     * @param isActivity   是否支持预定
     * @param startTime
     * @param endTime
     * @param shopId
     * @param deliveryType
     * @return
     */
    @GetMapping("/sendTime")
    public Result<Map<String, List<String>>> sendTime(@RequestHeader("tenantId") Long tenantId,
                                                      @RequestParam("isActivity") Integer isActivity,
                                                      @RequestParam("startTime") String startTime,
                                                      @RequestParam("endTime") String endTime,
                                                      @RequestParam("shopId") Long shopId,
                                                      @RequestParam("deliveryType") Integer deliveryType,
                                                      @RequestParam("skuViewIds") String skuViewIds) {

        try {

            // && binds tighter than ||, so dates are left null only when both values are the
            // literal text "null" or both are blank. A mix, such as one "null" and one number,
            // falls through to parsing.
            if (startTime.equals("null") && endTime.equals("null") || StringUtil.isBlank(startTime) && StringUtil.isBlank(endTime)) {
                return orderService.sendTime(isActivity, null, null, tenantId, shopId, deliveryType, skuViewIds);
            }
            // Both values are read as epoch milliseconds. Text that does not parse throws
            // NumberFormatException, which the catch returns as BUSINESS_ERROR with the exception
            // text.
            Date dateS = new Date(Long.parseLong(startTime));
            Date dateE = new Date(Long.parseLong(endTime));
            return orderService.sendTime(isActivity, dateS, dateE, tenantId, shopId, deliveryType, skuViewIds);

        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }


    @GetMapping("getOrderList")
    public Result<List<OrderListDto>> getOrderList(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        try {
            return orderService.getOrderList(userViewId);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    /**
     * There is no mapping annotation, so Spring does not expose this method as an endpoint. It is
     * reachable only by direct Java calls.
     */
    public Result<List<ShopEntity>> getExtractSHop(@RequestParam(value = "cityId", defaultValue = "0") Long cityId) {
        return orderService.getExtractSHop(cityId);
    }


    @PostMapping("refund")
    public Result refund( @RequestHeader("tenantId") Long tenantId,@RequestBody RefundOrderDto refundOrderDto,
                          @RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        // On success only code and message are set, and the data field keeps its default.
        Result result = new Result<>();
        try {
            String orderViewId = refundOrderDto.getOrderId();
            // foreignOrder returns false for an order it cannot find, so an unknown id passes this
            // check. The lookups below then decide what happens.
            if (foreignOrder(orderViewId, userViewId)) {
                return new Result(ReturnCodeEnum.PARAMETER_ERROR);
            }
            // The refund amount below is read from this order record, which is fetched through
            // ordersService and not the orderService used by the ownership check. A null result
            // makes the subtraction throw, and the catch turns that into BUSINESS_ERROR.
            Order order = ordersService.getByViewId(orderViewId);
            //退优惠券 退款订单生成的优惠券被使用过 不允许发起退款
            Boolean isUsed = mUserCouponService.isUsedBySendOrderId(Long.valueOf(orderViewId));
            // The refund is refused with CODE_USED_ERROR whenever isUsedBySendOrderId returns
            // false.
            if(!isUsed){
                return new Result(ReturnCodeEnum.CODE_USED_ERROR,"该订单目前无法取消，原因：您已使用过该订单赠送的优惠券。","");
            }
            //查询订单中的商品
            List<GoodsListVo> goodsListVos = orderService.getOrderRefund(orderViewId);
            List<RefundGoodsDto> refundGoodsDtoList = new ArrayList<>();
            // Every goods line returned for the order is copied with its full quantity and price,
            // so this endpoint always asks for a whole-order refund.
            goodsListVos.forEach(goodsListVo -> {
                RefundGoodsDto refundGoodsDto = new RefundGoodsDto();
                refundGoodsDto.setOrderGoodsId(goodsListVo.getOrderGoodsId());
                refundGoodsDto.setGoodsId(goodsListVo.getId());
                refundGoodsDto.setNum(goodsListVo.getNum());
                refundGoodsDto.setPrice(goodsListVo.getPrice());
                refundGoodsDtoList.add(refundGoodsDto);
            });
            refundOrderDto.setRefundGoodsDtoList(refundGoodsDtoList);
            refundOrderDto.setTenantId(tenantId);
            // Refund route 0 marks refunds requested through this endpoint.
            refundOrderDto.setRefundRoute(0);
            //TODO 计算退款金额
            refundOrderDto.setRefundPrice(order.getPayPrice().subtract(order.getDeliveryFee()));
            // A failure inside applyRefund is caught below, so the success code is set only after
            // this call returns.
            orderService.applyRefund(refundOrderDto);

            result.setCode(ReturnCodeEnum.SUCCEED.getValue());
            result.setMsg("成功");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(),
                    "");
        }
    }

    /**
     * 手机号获取用户下订单
     */
    @GetMapping("/getOrders")
    @ApiOperation(value = "根据手机号获取用户下的所有订单")
    public Result getOrders(@RequestHeader("userViewId") Long userViewId,
                                      @RequestParam("phone") String phone,
                                      @RequestParam("tenantId") Long tenantId,
                                      @RequestParam("type") int type,
                                      @RequestParam("pageNo") Integer pageNo,
                                      @RequestParam("pageSize")Integer pageSize,
                                      @RequestParam(value = "createTime", required = false) String createTime,
                                      @RequestParam(value = "endTime", required = false) String endTime,
                                      @RequestParam(value = "deliveryType", required = false) String deliveryType,
                                      @RequestParam(value = "selectText", required = false) String selectText) {
        try {
            //校验用户手机号是否极其他用户相符
            User user = baseUserService.getByPhoneAndTenantId(phone,tenantId);
            if (null != user && !user.getViewId().equals(userViewId)) {
                return new Result(ReturnCodeEnum.PARAMETER_ERROR);
            }

            //替换商品名称 -> 商品门店名称
            String searchText = selectText;
            if(StringUtil.isNotBlank(selectText)){
                // When a shop in the SWEET_STREET_ID channel has this exact name, the search
                // switches to that shop's id. Otherwise the text is used unchanged.
                ShopAllVo shopByName = baseShopService.getShopByName(tenantId,GeeCakeConstant.SWEET_STREET_ID,0,selectText);
                selectText = String.valueOf(Objects.isNull(shopByName)?selectText:shopByName.getId());
            }

            Result<PageResult<OrderListVo>> order = orderService.getOrder("", -1L, phone, pageNo, pageSize,tenantId, type,
                    "",createTime,endTime,deliveryType,selectText);

            // If the shop-id search finds nothing, the search runs again with the original text. A
            // name that matches a shop with no orders therefore still searches by text. A null
            // page or data throws NullPointerException here.
            if (order.getData().getTotal()==0) {
                order = orderService.getOrder("", -1L, phone, pageNo, pageSize,tenantId, type,
                        "",createTime,endTime,deliveryType,searchText);
            }

            return order;
        }catch (UserExcetion e) {
            log.error("getOrders fail ,reason:{}", e.getMessage(), e);
            return new Result<>(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.getMessage(), "");

        }
    }

    @PostMapping("cancelOrder")
    @ApiOperation(value = "订单未支付到订单取消")
    public Result<String> cancelOrder(@RequestParam("orderViewId") String orderViewId,
                                      @RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId) {
        try {
            // Only the owner of an existing order gets past this check. The actual cancellation
            // rules belong to orderService.cancelOrder.
            if (foreignOrder(orderViewId, userViewId)) {
                return new Result(ReturnCodeEnum.PARAMETER_ERROR);
            }
            return orderService.cancelOrder(orderViewId);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(),
                    "");
        }
    }

    @GetMapping("/getOrderByViewId")
    @ApiOperation(value = "根据viewId获取订单实体")
    public MOrderEntity getOrderByViewId(String viewId) {
        return orderService.getOrderByViewId(viewId);
    }

    @PostMapping("/updateStatusByOrderId")
    @ApiOperation(value = "根据sass订单ID修改小程序订单状态 提供给sassa用")
    public Result updateStatusByOrderId(@RequestParam("status") int status,
                                        @RequestParam("orderViewId") String orderViewId) {
        // Always answers SUCCEED once the call returns. Failures are not caught, so they surface
        // as framework errors.
        orderService.updateStatusBySassOrderViewId(status, orderViewId);
        return new Result(ReturnCodeEnum.SUCCEED,ReturnCodeEnum.SUCCEED.getDisplay());
    }

    @PostMapping("/updateStatusAndBindingGoodsCode")
    @ApiOperation(value = "根据sass订单ID修改小程序订单状态，并且绑定取货码 提供给sassa用")
    public Result updateStatusAndBindingGoodsCode(@RequestParam("status") int status,
                                        @RequestParam("orderViewId") String orderViewId,
                                        @RequestParam("code") String code) {
        // The status change is a separate call made before the code is bound. If
        // bindOrderViewIdAndCode throws, the new status remains and the error propagates.
        orderService.updateStatusBySassOrderViewId(status, orderViewId);
        // The message is logged before binding, so it appears even when binding then fails.
        log.info("订单接单，绑定订单号和取货码,取货码:{},订单id:{}：", code, orderViewId);
        takeGoodsCodeLibService.bindOrderViewIdAndCode(code, orderViewId);
        return new Result(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    @PostMapping("/updateStatusAndUntieGoodsCode")
    @ApiOperation(value = "根据sass订单ID修改小程序订单状态，并且解绑取货码 提供给sassa用")
    public Result updateStatusAndUntieGoodsCode(@RequestParam("status") int status,
                                                  @RequestParam("orderViewId") String orderViewId,
                                                  @RequestParam("code") String code) {
        // Same order as the binding endpoint: status first, then the pickup code is passed to
        // remandCode. The code is not checked against this order here.
        orderService.updateStatusBySassOrderViewId(status, orderViewId);
        takeGoodsCodeLibService.remandCode(code);
        return new Result(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay());
    }


    @GetMapping("/getByOrderId")
    @ApiOperation(value = "根据orderID获取商品详情")
    public List<MOrderGoodsEntity> getByOrderId(@RequestParam("orderId") String orderId) {
        return morderGoodsService.getByOrderId(orderId);
    }

    @GetMapping("/getOrderById")
    @ApiOperation(value = "根据ID获取订单实体")
    public MOrderEntity getOrderById(@RequestParam("id") String id) {
        return orderService.getOrderById(id);
    }

    @PostMapping("inset")
    @ApiOperation(value = "插入数据到小程序")
    public int inset(@RequestBody MOrderEntity mOrderEntity) {
        // Returns the int result of orderService.insert unchanged, and does no validation of the
        // posted entity.
        return orderService.insert(mOrderEntity);
    }

    @PostMapping("getByviewId")
    @ApiOperation(value = "通过viewId获取商品")
    public MSkuEntity getByViewId(@RequestParam("viewId") String viewId) {
        return mSkuService.getByViewId(viewId);
    }

    /**
     * 返回销量
     *
     * @param saleDto
     * @return
     */
    @PostMapping("getSales")
    @ApiOperation(value = "销量查询")
    public Result<SaleVo> getSales(@RequestBody SaleDto saleDto) {
        return orderService.getSales(saleDto);
    }


    @PostMapping("/confirmReceiveGoods")
    public Result confirmReceiveGoods(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                      @RequestParam("viewId") String viewId) {
        // This header is taken as a String and converted here. A non-numeric value throws
        // NumberFormatException, which is not caught.
        if (foreignOrder(viewId, Long.valueOf(userViewId))) {
            return new Result(ReturnCodeEnum.PARAMETER_ERROR);
        }
        return orderService.confirmReceiveGoods(viewId);
    }

    /**
     * 订单不属于当前用户
     */
    private boolean foreignOrder(String orderViewId, Long userViewId) {
        // Returns true only when the order exists and either no user matches userViewId or that
        // user's internal id differs from the order's userId. A missing order gives false, so
        // callers go on and leave that case to the service. The comparison uses the user's id and
        // not the view id.
        MOrderEntity mOrderEntity = orderService.getOrderByViewId(orderViewId);
        UserEntity user = userService.getUserByViewId(userViewId);
        return null != mOrderEntity && (null == user || !user.getId().equals(mOrderEntity.getUserId()));
    }

    @PostMapping("/getBalanceCountByIds")
    @ApiOperation(value = "根据orderIDs获取余额支付的总额")
    public Result<List<BalancePayDto>> getBalanceCountByIds(@RequestBody List<String> orderViewIds, @RequestParam("tenantId") Long tenantId) {
        // The ids come from the JSON body and tenantId from a query parameter. The list is wrapped
        // in SUCCEED without any error handling.
        return new Result(ReturnCodeEnum.SUCCEED, morderGoodsService.getBalanceCountByIds(orderViewIds, tenantId));
    }


    @GetMapping("/getChoiceParam")
    @ApiOperation(value = "获取选择参数")
    public Result<List<String>> getChoiceParam(@RequestHeader("tenantId") Long tenantId) {
        List<String> choiceParam = morderGoodsService.getChoiceParam(tenantId);
        // Whatever list the service returns is wrapped as a success, null included.
        return new Result<>(ReturnCodeEnum.SUCCEED,choiceParam);
    }


    @GetMapping("/getShopPayDictionaryList")
    @ApiOperation(value = "根据店铺id获取")
    public Result<List<PayDictionary>> getShopPayDictionaryList(@RequestParam("shopId") Long shopId) {
        return orderService.getShopPayDictionaryList(shopId);
    }

    @ApiOperation(value = "获取订单确认单")
    @PostMapping("/getOrderConfirm")
    public Result<OrderPrice> getOrderConfirm(@RequestHeader("tenantId") Long tenantId, @RequestHeader("userViewId") Long userViewId, @RequestBody OrderConfirmDto orderConfirmDto) {
        try {
            // The tenant and user headers overwrite the body values before the confirmation is
            // priced.
            orderConfirmDto.setTenantId(tenantId);
            orderConfirmDto.setUserViewId(userViewId);
            // A missing channel defaults to SWEET_STREET_ID, the same channel getOrders uses for
            // shop-name lookups. The cast fits the int constant into the Long field.
            if(orderConfirmDto.getChannelId()==null){
                orderConfirmDto.setChannelId((long) GeeCakeConstant.SWEET_STREET_ID);
            }
            return orderService.getOrderConfirm(orderConfirmDto);
        } catch (Exception e) {
            log.error("获取订单确认单,原因是:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取失败");
        }
    }

    @ApiOperation(value = "获取支付方式列表")
    @GetMapping("/getPaySchemeListByOrderViewId")
    Result<List<MOrderPayPrice>> getPaySchemeListByOrderViewId(@RequestParam("orderViewId") String orderViewId) {
        try {
            // Service failures are logged and replaced by a generic "获取失败" result, so callers do
            // not see the cause.
            return orderService.getPaySchemeListByOrderViewId(orderViewId);
        } catch (Exception e) {
            log.error("获取支付方式列表,原因是:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取失败");
        }
    }


    @ApiOperation(value = "获取活动赠品列表")
    @GetMapping("/getOrderPromotion")
    Result getOrderPromotion(@RequestParam("orderViewId") String orderViewId) {
        try {
            // Errors are handled the same way as the pay-scheme endpoint, with a generic message
            // and the details kept in the log.
            return orderService.getOrderPromotion(orderViewId);
        } catch (Exception e) {
            log.error("获取支付方式列表,原因是:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取失败");
        }
    }


}
