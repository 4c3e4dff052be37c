package com.sellario.stubs.functional;

import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.domain.coupon.MActivityCouponRecord;
import com.functional.domain.coupon.MCoupon;
import com.functional.server.coupon.CouponService;
import com.functional.vo.activity.MActivityCouponVo;
import com.functional.vo.coupon.MUserCouponInfoVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MActivity;
import com.sellario.service.ActivityService;
import com.sellario.stubs.StubData;
import com.sellario.vo.CouponActivityVo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the coupon service's CouponService: a coupon by its view id, from the coupons of stub-data.json
 * (the prizes of lucky-draw activities name their coupons); a coupon-bag activity received by a user,
 * by the rules that MActivityCouponUserServiceStub shows it with: the coupons go to the user's coupons
 * (MUserCouponServiceStub) and the receipt is kept (MActivityCouponRecordServiceStub); and per coupon of an
 * activity, how many users have received it.
 */
@DubboService
public class CouponServiceStub implements CouponService {

    @Autowired
    private StubData stubData;

    @DubboReference
    private ActivityService activityService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private MActivityCouponUserServiceStub activityUsers;

    @Autowired
    private MActivityCouponBagServiceStub bags;

    @Autowired
    private MActivityCouponRecordServiceStub records;

    @Autowired
    private MUserCouponServiceStub userCoupons;

    /** The coupon of this view id; null when there is none. */
    @Override
    public MCoupon getByCouponViewId(String couponViewId) {
        return stubData.find("coupons", c -> c.getString("viewId").equals(couponViewId)).stream().findFirst()
                .map(c -> c.toJavaObject(MCoupon.class)).orElse(null);
    }

    /** Per coupon of the activity's bag, how many users have received the activity. */
    @Override
    public List<MActivityCouponVo> activityCouponList(Long tenantId, Integer activityId) {
        return bags.selectByActivityId(activityId.longValue()).stream().filter(b -> Objects.equals(tenantId, b.getTenantId()))
                .map(b -> {
                    MActivityCouponVo vo = new MActivityCouponVo();
                    vo.setGetNumber((int) userCoupons.find(c -> Objects.equals(activityId.longValue(), c.getLong("activityId"))
                            && b.getCouponViewId().equals(c.getString("couponViewId"))).stream()
                            .map(c -> c.getString("phone")).distinct().count());
                    return vo;
                }).collect(Collectors.toList());
    }

    /**
     * The user receives the open activity's coupons, each as many as a receipt gives now; refused when the activity
     * is not open, the user is not one of its users, has received it in this period, or no coupon is left.
     */
    @Override
    public Result receiveCouponBagForActivity(Long tenantId, Long userId, Long activityId) {
        synchronized (CouponServiceStub.class) {
            MActivity activity = activityService.getById(activityId);
            String closed = activityUsers.closed(activity, tenantId);
            if (closed != null) {
                return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), closed);
            }
            MUserVo user = baseMUserService.selectByUserId(userId);
            if (user == null || !Objects.equals(tenantId, user.getTenantId())) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "用户不存在");
            }
            CouponActivityVo rules = activityUsers.rules(activity);
            String refusal = activityUsers.refusal(activity, rules, user);
            if (refusal != null) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), refusal);
            }
            Map<String, Integer> thisTime = activityUsers.thisTime(activityId, rules);
            if (thisTime.values().stream().noneMatch(n -> n > 0)) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "优惠券已领完");
            }
            List<MUserCouponInfoVo> given = new ArrayList<>();
            thisTime.forEach((couponViewId, number) -> {
                for (int i = 0; i < number; i++) {
                    Result result = userCoupons.giveCoupon4Activity(user.getId(), user.getPhone(), tenantId, couponViewId, 1, "-1", activityId);
                    if (result.getCode() == ReturnCodeEnum.SUCCEED.getValue()) {
                        given.add((MUserCouponInfoVo) result.getData());
                    }
                }
            });
            MActivityCouponRecord record = new MActivityCouponRecord();
            record.setActivityId(activityId);
            record.setTenantId(tenantId);
            record.setUserId(userId);
            record.setDateType(rules.getDateType() == null ? null : rules.getDateType().longValue());
            record.setCycleType(rules.getCycleType() == null ? null : rules.getCycleType().longValue());
            record.setIsIssueTime(LocalDate.now().toString());
            records.insertSelective(record);
            return new Result<>(ReturnCodeEnum.SUCCEED, given);
        }
    }
}
