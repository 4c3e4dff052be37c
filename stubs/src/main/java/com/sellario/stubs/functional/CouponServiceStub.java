package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.domain.coupon.MCoupon;
import com.functional.server.coupon.CouponService;
import com.functional.vo.activity.MActivityCouponVo;
import com.igoodsale.framework.constants.Result;
import com.sellario.stubs.StubData;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the coupon service's CouponService: a coupon by its view id, from the coupons of stub-data.json
 * (J9, the prizes of lucky-draw activities name their coupons; J10).
 */
@DubboService
public class CouponServiceStub implements CouponService {

    @Autowired
    private StubData stubData;

    /** The coupon of this view id; null when there is none. */
    @Override
    public MCoupon getByCouponViewId(String couponViewId) {
        return stubData.find("coupons", c -> c.getString("viewId").equals(couponViewId)).stream().findFirst()
                .map(c -> c.toJavaObject(MCoupon.class)).orElse(null);
    }

    @Override
    public List<MActivityCouponVo> activityCouponList(Long tenantId, Integer activityId) {
        throw new UnsupportedOperationException("CouponService stand-in: activityCouponList not stood in yet");
    }

    @Override
    public Result receiveCouponBagForActivity(Long tenantId, Long userId, Long activityId) {
        throw new UnsupportedOperationException("CouponService stand-in: receiveCouponBagForActivity not stood in yet");
    }
}
