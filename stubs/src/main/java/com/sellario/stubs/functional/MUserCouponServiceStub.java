package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.utils.LbsUtil;
import com.functional.dto.coupon.UsefulCouponDto;
import com.functional.vo.coupon.MUserCouponInfoVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;
import com.sellario.util.UniqueKeyGenerator;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.gavaghan.geodesy.GlobalCoordinates;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the functional service's MUserCouponService (users' coupons): the userCoupons of stub-data.json
 * (status 1 unused, 2 used, 3 expired) joined with their coupons, copied into memory; a user's page of coupons by
 * status, the unused coupons whose threshold an order's total reaches, a coupon's detail, giving an unused coupon to
 * another member of the tenant, coupons given with an order (exchanged for points), and the shops where a coupon
 * is taken (the tenant's shops of stub-data.json, all of them, only those of the coupon or all but those, by distance). Coupons given by a coupon-bag activity or a
 * recharge gift join them, with the activity and the order that gave them: counted per activity, taken
 * back when the recharge is refunded, and an order whose given coupons were used is not refundable. The coupon
 * service's other stand-ins (CouponServiceStub, the MActivityCoupon* stand-ins) read the same store.
 * Exported through PartialStub; the other methods are not stood in yet.
 */
@Component
public class MUserCouponServiceStub {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // one store per JVM, as the injvm Dubbo registry is one
    private static final List<JSONObject> userCoupons = Collections.synchronizedList(new ArrayList<>());

    private final StubData stubData;

    public MUserCouponServiceStub(StubData stubData) {
        this.stubData = stubData;
        synchronized (userCoupons) {
            if (userCoupons.isEmpty()) {
                stubData.find("userCoupons", c -> true).forEach(c -> userCoupons.add(new JSONObject(new LinkedHashMap<>(c))));
            }
        }
    }

    public PageResult<List<MUserCouponInfoVo>> getCouponListByXcx(Long tenantId, String phone, Integer status,
                                                                 Integer pageIndex, Integer pageSize) {
        List<MUserCouponInfoVo> all = find(c -> Objects.equals(tenantId, c.getLong("tenantId")) && Objects.equals(phone, c.getString("phone"))
                && (status == null || status.equals(c.getInteger("status")))).stream().map(this::info).collect(Collectors.toList());
        PageResult<List<MUserCouponInfoVo>> page = new PageResult<>();
        page.setPageIndex(pageIndex);
        page.setPageSize(pageSize);
        page.setTotal(all.size());
        page.setPages((all.size() + pageSize - 1) / pageSize);
        page.setData(all.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        return page;
    }

    public List<MUserCouponInfoVo> getUsefulCouponByUserPhone(UsefulCouponDto dto) {
        return find(c -> Objects.equals(dto.getTenantId(), c.getLong("tenantId")) && Objects.equals(dto.getPhone(), c.getString("phone"))
                && c.getIntValue("status") == 1).stream()
                .map(this::info)
                .filter(i -> dto.getTotalPrice() != null && (i.getFull() == null || i.getFull().compareTo(dto.getTotalPrice()) <= 0))
                .collect(Collectors.toList());
    }

    public Result getUserCouponInfo(String mUserCouponViewId) {
        JSONObject userCoupon = find(mUserCouponViewId);
        return userCoupon == null ? new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在")
                : new Result<>(ReturnCodeEnum.SUCCEED, info(userCoupon));
    }

    public Result getUserCouponInfoToXcx(String mUserCouponViewId, String phone) {
        JSONObject userCoupon = find(mUserCouponViewId);
        if (userCoupon == null || (phone != null && !phone.isEmpty() && !phone.equals(userCoupon.getString("phone")))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在");
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, info(userCoupon));
    }

    /** Gives an unused coupon to another member (by phone) of the coupon's tenant. */
    public Result giveUserCoupon(String phone, String mUserCouponViewId) {
        synchronized (userCoupons) {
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
    }

    /**
     * Gives the user one unused coupon of the tenant's coupon, by an activity (type 1 a coupon-bag activity, 2 a
     * recharge gift, whose order is named); it ends at the coupon's validity time, or its validity days from now.
     */
    public Result giveCoupon4Activity(Long userId, String phone, Long tenantId, String couponViewId, Integer type,
                                      String orderId, Long activityId) {
        JSONObject coupon = stubData.find("coupons", c -> c.getString("viewId").equals(couponViewId)
                && Objects.equals(tenantId, c.getLong("tenantId"))).stream().findFirst().orElse(null);
        if (coupon == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在");
        }
        if (phone == null || phone.isEmpty()) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "用户手机号不能为空");
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject userCoupon = new JSONObject(new LinkedHashMap<>());
        userCoupon.put("viewId", String.valueOf(UniqueKeyGenerator.generateViewId()));
        userCoupon.put("tenantId", tenantId);
        userCoupon.put("userId", userId);
        userCoupon.put("phone", phone);
        userCoupon.put("couponViewId", couponViewId);
        userCoupon.put("status", 1);
        userCoupon.put("sendType", type);
        userCoupon.put("sendOrderId", orderId);
        userCoupon.put("activityId", activityId);
        userCoupon.put("createTime", now.format(TIME));
        userCoupon.put("endTime", coupon.getString("validityTime") != null ? coupon.getString("validityTime")
                : coupon.getInteger("validityDay") != null ? now.plusDays(coupon.getIntValue("validityDay")).format(TIME) : null);
        userCoupons.add(userCoupon);
        return new Result<>(ReturnCodeEnum.SUCCEED, info(userCoupon));
    }

    /** Takes back the unused coupons that the recharge or points exchange (its order number) gave the user; used ones stay. */
    public Result refundCoupon4Activity(Long tenantId, Long userId, String typeNumber) {
        synchronized (userCoupons) {
            List<JSONObject> given = find(c -> Objects.equals(tenantId, c.getLong("tenantId")) && Objects.equals(userId, c.getLong("userId"))
                    && typeNumber != null && typeNumber.equals(c.getString("sendOrderId")) && c.getIntValue("status") == 1);
            userCoupons.removeAll(given);
            return new Result<>(ReturnCodeEnum.SUCCEED, given.size());
        }
    }

    /** Whether the order may be refunded as far as its coupons go: none of the coupons it gave has been used. */
    public Boolean isUsedBySendOrderId(Long orderViewId) {
        return find(c -> String.valueOf(orderViewId).equals(c.getString("sendOrderId")) && c.getIntValue("status") == 2).isEmpty();
    }

    /**
     * The shops where the user's coupon is taken, nearest first: the coupon's tenant's shops, all of them
     * (applyPoiType 1), only the coupon's shops (2) or all but those (3), each with its distance in km.
     */
    public Result getCouponPoiList(String userCouponViewId, Double latitude, Double longitude) {
        JSONObject userCoupon = find(userCouponViewId);
        if (userCoupon == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券不存在");
        }
        JSONObject coupon = coupon(userCoupon.getString("couponViewId"));
        int applyPoiType = coupon.getInteger("applyPoiType") == null ? 1 : coupon.getIntValue("applyPoiType");
        List<Long> couponShops = coupon.getJSONArray("shopIds") == null ? Collections.emptyList()
                : coupon.getJSONArray("shopIds").toJavaList(Long.class);
        GlobalCoordinates from = new GlobalCoordinates(latitude, longitude);
        List<JSONObject> shops = stubData.find("shops", s -> Objects.equals(userCoupon.getLong("tenantId"), s.getLong("tenantId"))
                        && (applyPoiType == 1 || (applyPoiType == 2) == couponShops.contains(s.getLong("id")))).stream()
                .map(s -> {
                    JSONObject shop = new JSONObject(new LinkedHashMap<>());
                    shop.put("shopId", s.getLong("id"));
                    shop.put("shopName", s.getString("name"));
                    shop.put("address", s.getString("address"));
                    shop.put("latitude", s.getDouble("latitude"));
                    shop.put("longitude", s.getDouble("longitude"));
                    shop.put("distance", LbsUtil.calculateDistance(from, new GlobalCoordinates(s.getDouble("latitude"), s.getDouble("longitude"))));
                    return shop;
                })
                .sorted(Comparator.comparing((JSONObject s) -> s.getDouble("distance")))
                .collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, shops);
    }

    /** How many of the coupon the activity has given. */
    public int getCountByActivityAndCouponViewId(Long activityId, Long couponViewId) {
        return find(c -> Objects.equals(activityId, c.getLong("activityId"))
                && String.valueOf(couponViewId).equals(c.getString("couponViewId"))).size();
    }

    /** How many users' coupons of these coupons have been used. */
    public int getByCoupon(List<String> couponViewIds) {
        return find(c -> couponViewIds.contains(c.getString("couponViewId")) && c.getIntValue("status") == 2).size();
    }

    /** The users' coupons that pass the filter (also read by the coupon service's other stand-ins). */
    List<JSONObject> find(Predicate<JSONObject> filter) {
        synchronized (userCoupons) {
            return userCoupons.stream().filter(filter).collect(Collectors.toList());
        }
    }

    private JSONObject find(String viewId) {
        return find(c -> c.getString("viewId").equals(viewId)).stream().findFirst().orElse(null);
    }

    private JSONObject coupon(String couponViewId) {
        return stubData.find("coupons", c -> c.getString("viewId").equals(couponViewId)).stream().findFirst().orElse(new JSONObject());
    }

    private MUserCouponInfoVo info(JSONObject userCoupon) {
        JSONObject joined = new JSONObject();
        joined.putAll(coupon(userCoupon.getString("couponViewId")));
        joined.putAll(userCoupon);
        MUserCouponInfoVo info = joined.toJavaObject(MUserCouponInfoVo.class);
        if (info.getFull() == null) {
            info.setFull(BigDecimal.ZERO);
        }
        return info;
    }
}
