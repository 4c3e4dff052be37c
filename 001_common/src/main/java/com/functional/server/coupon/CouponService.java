package com.functional.server.coupon;

import com.functional.domain.coupon.MCoupon;
import com.functional.vo.activity.MActivityCouponVo;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 优惠券服务
 */
public interface CouponService {

    /**
     * 根据优惠券viewId查询优惠券
     */
    MCoupon getByCouponViewId(String couponViewId);

    /**
     * 领券活动统计(领取人数等)
     */
    List<MActivityCouponVo> activityCouponList(Long tenantId, Integer activityId);

    /**
     * 领取活动券包
     */
    Result receiveCouponBagForActivity(Long tenantId, Long userId, Long activityId);
}
