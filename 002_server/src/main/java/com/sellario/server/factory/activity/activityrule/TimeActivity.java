/*
 * Decides whether a fixed-time coupon activity is shown to a user, using remote Dubbo services for
 * the specified-user list and the claim records. isShowActivity rejects anonymous users on
 * specified-user activities. It then requires the current time to fall in the activity's whole-day
 * window. For logged-in users it then checks the specified-user list and returns 1 only when no
 * claim record exists. issueActivity does no work and always returns 0.
 */
package com.sellario.server.factory.activity.activityrule;

import com.functional.domain.coupon.MActivityCouponRecord;
import com.functional.domain.coupon.MActivityCouponUser;
import com.functional.server.coupon.MActivityCouponRecordService;
import com.functional.server.coupon.MActivityCouponUserService;
import com.functional.server.coupon.MUserCouponService;
import com.sellario.vo.CouponActivityVo;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 活动逻辑  固定时间活动
 *
 */
@Component("TimeActivity")
public class TimeActivity implements ActivityRule, Serializable {

    private static final Logger log = LoggerFactory.getLogger(TimeActivity.class);

    @DubboReference//用于服务消费方(Consumer)进行远程调用
    private MActivityCouponUserService mActivityCouponUserService;

    @DubboReference
    private MUserCouponService mUserCouponService;

    @DubboReference
    private MActivityCouponRecordService mActivityCouponRecordService;

    @Override
    public Integer issueActivity(Long tenantId,Long activityId, Long userId, CouponActivityVo couponActivityVo) throws ParseException {
        // 赠送次数已校验
        return 0;
    }

    /**
     * 发放用户校验 || 领取次数校验
     * 发放用户
     *   发放用户  0 returnDate 活动时间类型 1 长期，2 固定天数，3 周期
     *   全部用户  1
     *   指定用户 mActivityCouponUser【activityId】= activityId && userId
     *   被同类优惠 -- 》 发放类型 1 剔除 2 不处理
     * 领取次数 1
     * @param couponActivityVo 活动信息
     * @param userId           用户id  -- bl_user表id
     * @param activityId       活动id
     * @return 1 是 0 否
     */
    @Override
    public Integer isShowActivity(CouponActivityVo couponActivityVo, Long userId, Long activityId) throws ParseException {
        Integer isShowActivity = 0;
        // A userId of 0 means the user is not logged in; a null userId, dateType or couponUserType
        // throws NullPointerException on unboxing.
        if (userId == 0 && couponActivityVo.getDateType() == 2 && couponActivityVo.getCouponUserType() == 2) {
            // 未登录 且 指定用户活动 不显示
            return isShowActivity;
        }
        // Start and end are read as yyyy-MM-dd. Appending the midnight and 23:59:59 times makes
        // the window cover both whole days, and a malformed date makes parse throw ParseException
        // to the caller. A new SimpleDateFormat is created on each call because that class is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = couponActivityVo.getStartTime() + " 00:00:00";
        String endTime = couponActivityVo.getEndTime() + " 23:59:59";
        long nowDate = (new Date()).getTime();
        long startDate = format.parse(startTime).getTime();
        long endDate = format.parse(endTime).getTime();

        // Both bounds are inclusive, so a request at exactly 23:59:59 on the end date is still
        // shown.
        if (nowDate < startDate || nowDate > endDate) {
            // 未到活动开始时间 || 超过活动结束时间
            return isShowActivity;
        }

        if (userId != 0) {
            // Only a specified-user activity needs the membership lookup; other logged-in users
            // skip straight to the claim check.
            if (couponActivityVo.getDateType() == 2 && couponActivityVo.getCouponUserType() == 2) {
                MActivityCouponUser byActivityId = mActivityCouponUserService.getByActivityIdAndUserId(activityId,userId);
                if (null == byActivityId) {
                    // 未查询到该用户指定该活动
                    return isShowActivity;
                }
            }
            // Any existing record for this activity, user and type "2" hides the activity, which
            // limits each user to one claim.
            MActivityCouponRecord mActivityCouponRecord = mActivityCouponRecordService.getByActivityId(activityId,userId, "2");
            if (null == mActivityCouponRecord) {
                return 1;
            }
            return isShowActivity;
        }
        // Anonymous users reach here only for activities not restricted to specified users, and
        // they see them throughout the window.
        return 1;
    }

}
