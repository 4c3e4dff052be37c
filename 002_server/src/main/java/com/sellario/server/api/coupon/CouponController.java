/*
 * Exposes HTTP endpoints under /api/usercoupon that forward user-coupon listing, usable-coupon
 * lookup, coupon detail, gifting and store lookups to a remote MUserCouponService. The list and
 * usable-coupon handlers take the tenant from the tenantId header and wrap the service data in a
 * SUCCEED Result themselves. The detail, gifting and store-list handlers return the service's
 * Result unchanged, so their codes and messages come from the service.
 */
package com.sellario.server.api.coupon;

import com.functional.dto.coupon.UsefulCouponDto;
import com.functional.server.coupon.MUserCouponService;
import com.functional.vo.coupon.MUserCouponInfoVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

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
@RequestMapping("/api/usercoupon")
@Api(tags = "用户优惠券相关接口")
public class CouponController {

    private final static Logger log = LoggerFactory.getLogger(com.sellario.server.api.coupon.CouponController.class);

    /**
     * Injected by Dubbo as a remote proxy, so each call below is a remote invocation; no handler
     * in this class catches its exceptions, so failures propagate to the web layer.
     */
    @DubboReference
    private MUserCouponService mUserCouponService;

    @ApiOperation("用户优惠券列表")
    @GetMapping("/userCouponList")
    public Result userCouponList(@RequestHeader("tenantId") Long tenantId, @RequestParam("phone") String phone,
                                 @RequestParam("status") Integer status, @RequestParam("pageIndex") Integer pageIndex,
                                 @RequestParam("pageSize") Integer pageSize){
        // Paging is left to the service: pageIndex and pageSize are passed through without checks,
        // and the response below is tagged SUCCEED whatever the page contains.
        PageResult<List<MUserCouponInfoVo>> couponListByUserCouponDto = mUserCouponService.getCouponListByXcx(tenantId,
                phone, status, pageIndex, pageSize);

        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), couponListByUserCouponDto);
    }

    @ApiOperation("满足使用要求的优惠券")
    @PostMapping("/useful")
    public Result usefulList(@RequestHeader("tenantId") Long tenantId, @RequestBody UsefulCouponDto usefulCouponDto){
        // The header value overwrites any tenantId sent in the body, so the lookup is scoped to
        // the caller's tenant header.
        usefulCouponDto.setTenantId(tenantId);
        // The flag is remapped before the service sees it: 1 becomes 2, and any other value, for
        // example 2 or 0, becomes 1.
        usefulCouponDto.setFlag(usefulCouponDto.getFlag() == 1 ? 2 : 1);
        List<MUserCouponInfoVo> usefulCoupon = mUserCouponService.getUsefulCouponByUserPhone(usefulCouponDto);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), usefulCoupon);
    }

    @ApiOperation("查询优惠券详情")
    @GetMapping("/getGiveUserCouponInfo")
    public Result getGiveUserCouponInfo(@RequestParam("mUserCouponViewId") String mUserCouponViewId){

        // Only the view id is sent, with no tenant header, and the service's Result is returned
        // as-is.
        return mUserCouponService.getUserCouponInfo(mUserCouponViewId);
    }



    @ApiOperation("查询用户优惠券详情")
    @GetMapping("/getUserCouponInfo")
    public Result getUserCouponInfo(@RequestParam("mUserCouponViewId") String mUserCouponViewId){

        // Same view-id lookup as above but through the service's XCX variant, with an empty string
        // as its second argument.
        return mUserCouponService.getUserCouponInfoToXcx(mUserCouponViewId, "");
    }
    @ApiOperation("赠送优惠券")
    @GetMapping("giveUserCoupon")
    public Result giveUserCoupon(@RequestParam("phone") String phone,
                                 @RequestParam("mUserCouponViewId") String mUserCouponViewId){

        // The service's Result is returned unchanged, so its return code alone tells the caller
        // whether the gift went through.
        return mUserCouponService.giveUserCoupon(phone, mUserCouponViewId);
    }
    

    @ApiOperation("根据券获取门店列表")
    @GetMapping("/getCouponPoiList")
    public Result getCouponPoiList(@RequestParam("userCouponViewId") String userCouponViewId,
                                   @RequestParam("latitude") Double latitude,
                                   @RequestParam("longitude") Double longitude){
        // Both coordinates are required request parameters and are forwarded with the coupon view
        // id unchanged.
        return mUserCouponService.getCouponPoiList(userCouponViewId, latitude, longitude);
    }
}
