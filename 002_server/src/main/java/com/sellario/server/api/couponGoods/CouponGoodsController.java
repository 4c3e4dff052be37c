/*
 * Exposes HTTP endpoints under /coupon/goods for coupon-goods details, shelf status, order
 * details, write-off, unused codes, refunds and store distances, delegating each to
 * CouponGoodsService or OrderService obtained over Dubbo. Every handler except the store-distance
 * one catches any exception from its call, logs the message and stack trace, and returns an ERROR
 * Result with a fixed message instead of throwing. Where a service already returns a Result it is
 * passed through unchanged; only the batch-detail handler builds its own SUCCEED wrapper around a
 * bare list.
 */
package com.sellario.server.api.couponGoods;

import com.base.server.common.vo.ShopLbsVo;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.dto.couponGoodsDto.CouponWriteOffOrderDto;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.couponGoods.CouponGoodsService;
import com.sellario.productOrder.vo.couponGoods.CouponGoodsDetailsVo;
import com.sellario.productOrder.vo.couponGoods.MCouponGoodsVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/coupon/goods")
@Api(tags = "券商品")
public class CouponGoodsController {

    private static final Logger log = LoggerFactory.getLogger(CouponGoodsController.class);

    /**
     * Remote proxies; a failed call surfaces as an exception, which the handlers below turn into
     * an ERROR Result.
     */
    @DubboReference
    private CouponGoodsService couponGoodsService;

    @DubboReference
    private OrderService orderService;

    @ApiOperation("获取商品详情")
    @GetMapping("/getCouponGoodsDetails")
    public Result<CouponGoodsDetailsVo> getCouPonGoodsDetails(@RequestParam("spuViewId") String spuViewId) {
        try {
            // Any exception, including a remote failure, falls through to the generic ERROR Result
            // after the catch instead of reaching the client.
            return couponGoodsService.getCouPonGoodsDetails(spuViewId);
        } catch (Exception e) {
            log.error("获取券商品详情失败:{}", e.getMessage(), e);
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取券商品详情失败！", null);
    }

    @ApiOperation("批量获取商品详情")
    @PostMapping("/batchCouponGoodsDetails")
    public Result<List<CouponGoodsDetailsVo>> batchCouponGoodsDetails(@RequestBody List<String> spuViewIdList) {
        try {
            // The service returns a plain list, so this handler wraps it itself and tags it
            // SUCCEED whatever the list holds.
            List<CouponGoodsDetailsVo> couponGoodsDetailsList = couponGoodsService.batchCouPonGoodsDetails(spuViewIdList);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), couponGoodsDetailsList);
        }  catch (Exception e) {
            log.error("批量获取券商品详情失败:{}", e.getMessage(), e);
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "批量获取商品详情失败！", null);
    }

    @ApiOperation("获取全量券商品")
    @GetMapping("/getMCouponGoodsInfo")
    public Result<List<MCouponGoodsVo>> getMCouponGoodsInfo(@RequestHeader("tenantId") Long tenantId,
                                          @RequestParam("shopId") Long shopId) {
        try {
            // The last two service arguments are always null from this endpoint; only tenant and
            // shop narrow the request.
            return couponGoodsService.getMCouponGoodsInfo(tenantId, shopId, null, null);
        } catch (Exception e) {
            log.error("获取券商品失败:{}", e.getMessage(), e);
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取券商品失败！", null);
    }

    @ApiOperation("获取券商品订单")
    @GetMapping("/getCouponOrderDetail")
    public Result<Map<String, Object>> getCouponOrderDetail(String orderViewId) {
        try {
            return orderService.getCouponOrderDetail(orderViewId);
        } catch (Exception e) {
            log.error("获取券商品订单失败:{}", e.getMessage(), e);
            // Prints the stack trace to standard error as well, in addition to the logger call
            // above.
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取券商品订单失败！", null);
    }

    @PostMapping("/couponWrite/offOrder")
    @ApiOperation("券商品核销")
    public Result<List<String>> couponWriteOffOrder(CouponWriteOffOrderDto couponWriteOffOrderDto) {
        try {
            return orderService.couponWriteOffOrder(couponWriteOffOrderDto);
        } catch (Exception e) {
            log.error("核销失败:{}", e.getMessage(), e);
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "核销失败！", null);
    }

    @GetMapping("/validateCouPonGoodsIsShelf")
    @ApiOperation("效验券商品是否上架")
    public Result<Boolean> validateCouPonGoodsIsShelf(String spuViewId) {
        try {
            return couponGoodsService.validateCouPonGoodsIsShelf(spuViewId);
        } catch (Exception e) {
            log.error("获取商品上下架信息失败:{}", e.getMessage(), e);
            e.printStackTrace();
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取商品上下架信息失败！", null);
    }

    @GetMapping("/unUseNum")
    @ApiOperation("券商品未使用数量")
    public Result<List<String>> refundNum(@RequestParam("orderViewId") String orderViewId, @RequestParam("spuViewId") String spuViewId) {
        try {
            return couponGoodsService.unUsedCouponList(orderViewId, spuViewId);
        } catch (Exception e) {
            log.error("获取退款券码信息失败:{}", e.getMessage(), e);
        }
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "获取退款券码信息失败！", null);
    }

    @GetMapping("/refundPay")
    @ApiOperation("券商品退款")
    public Result refundPay(@RequestParam("orderViewId") String orderViewId, @RequestParam("spuViewId") String spuViewId, @RequestParam("couponCode") String couponCode) {
        try {
            // A blank couponCode leaves this empty list, so the order service always receives a
            // non-null list.
            List<String> list = new ArrayList<>();
            if (StringUtils.isNotBlank(couponCode)) {
                // The split result is copied into an ArrayList because Arrays.asList is
                // fixed-size; "A1,B2" becomes [A1, B2], "A1,,B2" keeps an empty middle entry, and
                // String.split drops trailing empty entries.
                list =  new ArrayList<>(Arrays.asList(couponCode.split(",")));
            }
            return orderService.refundPay(orderViewId, spuViewId, list);
        } catch (Exception e) {
            log.error("券商品退款失败：{}", e.getMessage(), e);
        }
        // Unlike the other handlers, this error Result carries an empty string as data instead of
        // null.
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "退款失败！", "");
    }

    @GetMapping("/getShopDistanceList")
    @ApiOperation("获取过滤后的门店信息")
    public Result<List<ShopLbsVo>> getShopDistanceListByOrderViewId(@RequestParam String orderViewId, @RequestParam String spuViewId) {
        // No try/catch here: an exception from the order service propagates to Spring's error
        // handling instead of becoming an ERROR Result.
        return orderService.getShopDistanceListByOrderViewId(orderViewId, spuViewId);
    }

}
