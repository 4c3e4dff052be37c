package com.functional.server.coupon;

import com.functional.domain.coupon.MActivityCouponUser;
import com.functional.vo.UserAllVo;
import com.functional.vo.activity.ActivityCouponBannerVo;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 领券活动指定用户服务
 */
public interface MActivityCouponUserService {

    /**
     * 查询活动指定的用户
     */
    MActivityCouponUser getByActivityIdAndUserId(Long activityId, Long userId);

    /**
     * 删除活动指定的用户
     */
    int deleteByActivityId(Long activityId);

    /**
     * 批量保存活动指定的用户，couponUserType：2=指定部分用户 3=导入指定用户
     */
    int insertUserAll(List<UserAllVo> userAllVos, Integer couponUserType);

    /**
     * 查询开启的领券活动
     */
    List<ActivityCouponBannerVo> getOnGoingCouponActivity(Long tenantId, String phone);

    /**
     * 查询领券活动详情
     */
    Result getCouponActivityDetail(Long tenantId, Long activityId, String phone, Integer ifEsauCode);
}
