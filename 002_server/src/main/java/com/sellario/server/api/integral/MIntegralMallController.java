/*
 * Exposes the points-mall HTTP endpoints under /integral by passing each request to a remote Dubbo
 * service and wrapping the reply in the framework Result. Most endpoints read tenantId from a
 * request header, but getOrders takes it as a query parameter and getOrderDetail takes none. Error
 * handling differs by endpoint: some catch exceptions and turn them into error Results, while
 * others let remote-call exceptions reach the web layer. Replies from OrderService come back as a
 * different Result type and are copied field by field into the framework Result.
 */
package com.sellario.server.api.integral;

import com.functional.dto.integral.userintegral.GetIntegralRecordsDto;
import com.functional.server.integral.IntegralCategoryService;
import com.functional.server.integral.IntegralGoodsService;
import com.functional.server.integral.IntegralService;
import com.functional.server.integral.userintegral.IntegralRuleService;
import com.functional.server.integral.userintegral.UserIntegralAccountService;
import com.functional.vo.integral.IntegralCategoryVo;
import com.functional.vo.integral.userintegral.TenantAndIntegralRuleVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.exception.UserExcetion;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.vo.IntegralGoodsVo;
import com.sellario.productOrder.vo.OrderListVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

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

@Api(tags = "积分商城")
@RestController
@RequestMapping("/integral")
public class MIntegralMallController {
    /**
     * Used only by getOrders, to log business failures.
     */
    private static final Logger log = LoggerFactory.getLogger(MIntegralMallController.class);
    /**
     * Remote Dubbo proxies are injected once and shared by every request, so the controller keeps
     * no per-request state.
     */
    @DubboReference
    private OrderService orderService;
    @DubboReference
    private IntegralRuleService integralRuleService;

    @DubboReference
    private IntegralCategoryService integralCategoryService;
    @DubboReference
    private IntegralGoodsService integralGoodsService;

    /**
     * Two services share the simple name IntegralService. This one serves goods details and points
     * records; the fully qualified field below serves category goods listing and the saved-user
     * lookup.
     */
    @DubboReference
    private IntegralService integralService;

    @DubboReference
    private com.sellario.service.integral.IntegralService service;

    @DubboReference
    private UserIntegralAccountService userIntegralAccountService;

    /**
     * @Description: 积分商品分类查询
     * @Param: [tenantId]
     */
    @GetMapping("/getCategory")
    @ApiOperation("积分商品分类查询")
    public Result getCategory(@RequestHeader("tenantId") Long tenantId) {
        try {
            // The tenant comes only from the tenantId header, which is required, so Spring rejects
            // a request without it before this runs.
            List<IntegralCategoryVo> integralCategoryVos = integralCategoryService.getListByTenantId(tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), integralCategoryVos);
        } catch (Exception e) {
            // Any failure, including remote-call errors, becomes an ERROR result whose data is the
            // exception message instead of the list.
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), e.getMessage());
        }
    }

    /**
     * Every parameter is required. There is no try block, so an exception from the remote call
     * propagates instead of becoming an ERROR result.
     */
    @ApiOperation(value = "查询分类商品")
    @GetMapping("/getListByTenantIdAndCategoryViewId")
    public Result getListByTenantIdAndCategoryViewId(@RequestHeader Long tenantId, @RequestParam String categoryViewId, @RequestParam Integer selectType,
                                                     @RequestParam Integer pageNum, @RequestParam Integer pageSize) {
        // Paging values pass through unchanged, and the PageResult is placed as-is into the data
        // of a SUCCEED result.
        PageResult<List<IntegralGoodsVo>> integralGoodsVoList = service.getListByTenantIdAndCategoryViewIdAndSelectType(tenantId, categoryViewId, selectType, pageNum, pageSize);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), integralGoodsVoList);
    }

    @ApiOperation(value = "获取详情")
    @GetMapping("/getIntegralGoodsDetails")
    public Result getIntegralGoodsDetails(@RequestHeader Long tenantId,@RequestParam String viewId){
        // The remote service builds the whole Result, so its code and message reach the caller
        // unchanged.
        return integralService.getIntegralGoodsDetails(tenantId,viewId);
    }

    @ApiOperation(value = "查询保存用户积分信息")
    @GetMapping("/getSaveUserIntegralGoods")
    public Result getSaveUserIntegralGoods(@RequestHeader Long tenantId,@RequestParam String phone){
        // Calls the fully qualified service field, not integralService, and returns its Result
        // directly.
        return service.getSaveUserIntegralGoods(tenantId,phone);
    }

    /**
     * @Description: 根据手机号获取用户下的所有订单
     * @Param: [phone, tenantId, type, pageNo, pageSize]
     */
    @GetMapping("/getOrderList")
    @ApiOperation("根据手机号获取用户下的所有订单")
    public Result getOrders(@RequestParam("phone") String phone, @RequestParam("tenantId") Long tenantId, @RequestParam("type") int type, @RequestParam("pageNo") Integer pageNo, @RequestParam("pageSize") Integer pageSize) {

        try {
            // Comma-separated goods types passed to getOrder; the trailing comment marks them as
            // points orders.
            String goodsType = "5,4";//积分订单
            // The empty string, -1L and four nulls are fixed arguments, so only phone, paging,
            // tenantId, type and goodsType change between calls.
            com.sellario.constants.Result<com.sellario.constants.PageResult<OrderListVo>> orderResult = orderService.getOrder("", -1L, phone, pageNo, pageSize, tenantId, type, goodsType, null, null, null, null);
            // Copies code, message and data from the order service's Result type into the
            // framework Result this controller returns.
            return new Result(orderResult.getCode(), orderResult.getMsg(), orderResult.getData());
        } catch (UserExcetion e) {
            log.error("getOrders fail ,reason:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.getMessage(), "");
        }
    }

    /**
     * @Description: 获取积分订单详情
     * @Param: [orderViewId]
     */
    @ApiOperation(value = "积分订单详情查询")
    @PostMapping("/getOrderDetail")
    public Result<Map<String, Object>> getIntegralOrderDetail(@RequestParam String orderViewId) {
        // No tenant is passed; the order is identified by orderViewId alone.
        com.sellario.constants.Result<Map<String, Object>> integralOrderDetailResult = orderService.getIntegralOrderDetail(orderViewId);
        return new Result(integralOrderDetailResult.getCode(), integralOrderDetailResult.getMsg(), integralOrderDetailResult.getData());
    }

    @PostMapping("/getIntegralRuleList")
    @ApiOperation("积分规则查询接口")
    public Result getIntegralRuleList(@RequestHeader("tenantId") Long tenantId) {
        try {
            TenantAndIntegralRuleVo tenantAndIntegralRuleVo = integralRuleService.getTenantAndIntegralRuleVo(tenantId);
            // Uses the framework ReturnCodeEnum, not the com.sellario one the other endpoints use.
            return new Result(com.igoodsale.framework.enums.ReturnCodeEnum.SUCCEED.getValue(), com.igoodsale.framework.enums.ReturnCodeEnum.SUCCEED.getDisplay(), tenantAndIntegralRuleVo);
        } catch (Exception e) {
            // The exception is dropped without logging, and the caller sees only ERROR with data
            // 失败.
            return new Result(com.igoodsale.framework.enums.ReturnCodeEnum.ERROR.getValue(), com.igoodsale.framework.enums.ReturnCodeEnum.ERROR.getDisplay(), "失败");
        }
    }

    @PostMapping("/checkUserPoints")
    @ApiOperation("积分数校验接口")
    public Result<Boolean> checkUserPoints(@RequestHeader("tenantId") Long tenantId, @RequestParam("phone") String phone, @RequestParam String goodsViewId) {
        // Returns the remote service's Result<Boolean> directly; the check against goodsViewId
        // happens there.
        return userIntegralAccountService.checkUserPointsAndGoodId(tenantId, phone, goodsViewId);
    }

    @PostMapping("/integralRecords")
    @ApiOperation("积分明细")
    public Result integralRecords(@RequestHeader("tenantId") Long tenantId, @RequestBody GetIntegralRecordsDto getIntegralRecordsDto) {
        // The header tenantId overwrites any tenantId sent in the body, so records are always
        // queried for the header's tenant.
        getIntegralRecordsDto.setTenantId(tenantId);
        PageResult pageResult = integralService.integralRecords(getIntegralRecordsDto);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), pageResult);
    }
}
