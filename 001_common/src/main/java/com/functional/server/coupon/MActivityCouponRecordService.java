package com.functional.server.coupon;

import com.functional.domain.coupon.MActivityCouponRecord;

/**
 * 领券活动领取记录服务
 */
public interface MActivityCouponRecordService {

    /**
     * 查询用户在活动中的领取记录，type：1=长期 2=固定天数 3=按周 4=按月
     */
    MActivityCouponRecord getByActivityId(Long activityId, Long userId, String type);

    /**
     * 新增领取记录
     */
    int insertSelective(MActivityCouponRecord mActivityCouponRecord);
}
