package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.dto.coupon.UsefulCouponDto;
import com.functional.vo.coupon.MUserCouponInfoVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.productOrder.util.SnowFlakeUtils;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's MUserCouponService (users' coupons, J10): the userCoupons of stub-data.json
 * (status 1 unused, 2 used, 3 expired) joined with their coupons, copied into memory; a user's page of coupons by
 * status, the unused coupons whose threshold an order's total reaches, a coupon's detail, and giving an unused
 * coupon to another member of the tenant; coupons given with an order (J7: exchanged for points) and whether those
 * of an order are unused. Exported through PartialStub; the other methods are not stood in yet.
 */
@Component
public class MUserCouponServiceStub {

    private final StubData stubData;

    private final List<JSONObject> userCoupons;

    public MUserCouponServiceStub(StubData stubData) {
        this.stubData = stubData;
        this.userCoupons = stubData.find("userCoupons", c -> true).stream()
                .map(c -> new JSONObject(new java.util.LinkedHashMap<>(c))).collect(Collectors.toList());
    }

    public synchronized PageResult<List<MUserCouponInfoVo>> getCouponListByXcx(Long tenantId, String phone, Integer status,
                                                                              Integer pageIndex, Integer pageSize) {
        List<MUserCouponInfoVo> all = userCoupons.stream()
                .filter(c -> Objects.equals(tenantId, c.getLong("tenantId")) && Objects.equals(phone, c.getString("phone"))
                        && (status == null || status.equals(c.getInteger("status"))))
                .map(this::info).collect(Collectors.toList());
        PageResult<List<MUserCouponInfoVo>> page = new PageResult<>();
        page.setPageIndex(pageIndex);
        page.setPageSize(pageSize);
        page.setTotal(all.size());
        page.setPages((all.size() + pageSize - 1) / pageSize);
        page.setData(all.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        return page;
    }

    public synchronized List<MUserCouponInfoVo> getUsefulCouponByUserPhone(UsefulCouponDto dto) {
        return userCoupons.stream()
                .filter(c -> Objects.equals(dto.getTenantId(), c.getLong("tenantId")) && Objects.equals(dto.getPhone(), c.getString("phone"))
                        && c.getIntValue("status") == 1)
                .map(this::info)
                .filter(i -> dto.getTotalPrice() != null && (i.getFull() == null || i.getFull().compareTo(dto.getTotalPrice()) <= 0))
                .collect(Collectors.toList());
    }

    public synchronized Result getUserCouponInfo(String mUserCouponViewId) {
        JSONObject userCoupon = find(mUserCouponViewId);
        return userCoupon == null ? new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在")
                : new Result<>(ReturnCodeEnum.SUCCEED, info(userCoupon));
    }

    public synchronized Result getUserCouponInfoToXcx(String mUserCouponViewId, String phone) {
        JSONObject userCoupon = find(mUserCouponViewId);
        if (userCoupon == null || (phone != null && !phone.isEmpty() && !phone.equals(userCoupon.getString("phone")))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在");
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, info(userCoupon));
    }

    /** Gives an unused coupon to another member (by phone) of the coupon's tenant. */
    public synchronized Result giveUserCoupon(String phone, String mUserCouponViewId) {
        JSONObject userCoupon = find(mUserCouponViewId);
        if (userCoupon == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在");
        }
        if (userCoupon.getIntValue("status") != 1) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券已使用或已过期，不可赠送");
        }
        if (phone.equals(userCoupon.getString("phone"))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "不能赠送给自己");
        }
        Long tenantId = userCoupon.getLong("tenantId");
        if (stubData.find("users", u -> phone.equals(u.getString("phone")) && tenantId.equals(u.getLong("tenantId"))).isEmpty()) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "受赠用户不存在");
        }
        userCoupon.put("phone", phone);
        return new Result<>(ReturnCodeEnum.SUCCEED, info(userCoupon));
    }

    /**
     * Gives the member (by phone) a new unused coupon of the tenant's coupons, sent with the order (J7: a coupon
     * exchanged for points); answers its view id.
     */
    synchronized String give(Long tenantId, String phone, String couponViewId, String sendOrderId) {
        JSONObject coupon = stubData.find("coupons", c -> couponViewId.equals(c.getString("viewId"))).get(0);
        JSONObject userCoupon = new JSONObject(true);
        userCoupon.put("viewId", SnowFlakeUtils.getId());
        userCoupon.put("tenantId", tenantId);
        userCoupon.put("phone", phone);
        userCoupon.put("couponViewId", couponViewId);
        userCoupon.put("status", 1);
        userCoupon.put("endTime", coupon.getString("validityTime"));
        userCoupon.put("sendOrderId", sendOrderId);
        userCoupons.add(userCoupon);
        return userCoupon.getString("viewId");
    }

    /** Whether none of the coupons that the order gave has been used, so that the order may be refunded (J7). */
    public synchronized Boolean isUsedBySendOrderId(Long orderViewId) {
        return userCoupons.stream().filter(c -> String.valueOf(orderViewId).equals(c.getString("sendOrderId")))
                .allMatch(c -> c.getIntValue("status") != 2);
    }

    private JSONObject find(String viewId) {
        return userCoupons.stream().filter(c -> c.getString("viewId").equals(viewId)).findFirst().orElse(null);
    }

    private MUserCouponInfoVo info(JSONObject userCoupon) {
        JSONObject joined = new JSONObject();
        stubData.find("coupons", c -> c.getString("viewId").equals(userCoupon.getString("couponViewId")))
                .forEach(joined::putAll);
        joined.putAll(userCoupon);
        MUserCouponInfoVo info = joined.toJavaObject(MUserCouponInfoVo.class);
        if (info.getFull() == null) {
            info.setFull(BigDecimal.ZERO);
        }
        return info;
    }
}
