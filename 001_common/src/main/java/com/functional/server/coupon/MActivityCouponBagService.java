package com.functional.server.coupon;

import com.functional.domain.coupon.MActivityCouponBag;

import java.util.List;

/**
 * 活动券包服务
 */
public interface MActivityCouponBagService {

    /**
     * 查询活动关联的券
     */
    List<MActivityCouponBag> selectByActivityId(Long activityId);

    /**
     * 按活动id删除活动券包
     */
    int deleteById(Long activityId);

    /**
     * 新增活动券包
     */
    int insertSelective(MActivityCouponBag mActivityCouponBag);
}
