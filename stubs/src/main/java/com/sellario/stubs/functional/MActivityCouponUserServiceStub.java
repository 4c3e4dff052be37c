package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.domain.coupon.MActivityCouponUser;
import com.functional.dto.coupon.CouponNumDto;
import com.functional.server.coupon.MActivityCouponUserService;
import com.functional.vo.UserAllVo;
import com.functional.vo.activity.ActivityCouponBannerVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.domain.MActivity;
import com.sellario.service.ActivityService;
import com.sellario.stubs.StubData;
import com.sellario.vo.CouponActivityVo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the coupon service's MActivityCouponUserService: the users that a coupon-bag activity is given
 * to (couponUserType 2 chosen, 3 imported), kept in memory as the server saves them, and the mini-program's view of
 * the coupon-bag activities. The activities themselves are the server's (read through its ActivityService): one is
 * open when it is of type 5 and status 1, shown in the mini-program (ledWaySecurities 1) and within its dates
 * (dateType 2); its coupons (MActivityCouponBagServiceStub) go by the rules' selectCoupons, couponNum a time up to
 * totalNum in all (counted in the users' coupons of MUserCouponServiceStub); a user receives it once, or once a week
 * or month (dateType 3, cycleType 1 or 2; MActivityCouponRecordServiceStub). CouponServiceStub gives the bag by the
 * same rules.
 */
@DubboService
public class MActivityCouponUserServiceStub implements MActivityCouponUserService {

    // one store per JVM, as the injvm Dubbo registry is one
    private static final List<UserAllVo> users = Collections.synchronizedList(new ArrayList<>());

    @DubboReference
    private ActivityService activityService;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private StubData stubData;

    @Autowired
    private MActivityCouponBagServiceStub bags;

    @Autowired
    private MActivityCouponRecordServiceStub records;

    @Autowired
    private MUserCouponServiceStub userCoupons;

    @Override
    public MActivityCouponUser getByActivityIdAndUserId(Long activityId, Long userId) {
        synchronized (users) {
            return users.stream().filter(u -> Objects.equals(activityId, u.getActivityId()) && Objects.equals(userId, u.getUserId()))
                    .findFirst().map(u -> {
                        MActivityCouponUser user = new MActivityCouponUser();
                        user.setUserId(u.getUserId());
                        user.setPhone(u.getPhone());
                        return user;
                    }).orElse(null);
        }
    }

    @Override
    public int deleteByActivityId(Long activityId) {
        synchronized (users) {
            int before = users.size();
            users.removeIf(u -> Objects.equals(activityId, u.getActivityId()));
            return before - users.size();
        }
    }

    /** Keeps the activity's users; an imported user (by phone) is found among the tenant's members. */
    @Override
    public int insertUserAll(List<UserAllVo> userAllVos, Integer couponUserType) {
        int saved = 0;
        for (UserAllVo given : userAllVos) {
            UserAllVo user = new UserAllVo();
            BeanUtils.copyProperties(given, user);
            MUserVo member = user.getUserId() != null ? baseMUserService.selectByUserId(user.getUserId())
                    : baseMUserService.getUserByPhoneAndTenantId(user.getPhone(), user.getTenantId(), null);
            if (member == null) {
                continue;
            }
            user.setUserId(member.getId());
            user.setPhone(member.getPhone());
            users.add(user);
            saved++;
        }
        return saved;
    }

    /** The tenant's open coupon-bag activities that the user (by phone) may still receive, newest first. */
    @Override
    public List<ActivityCouponBannerVo> getOnGoingCouponActivity(Long tenantId, String phone) {
        MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
        List<Long> ids = new ArrayList<>(bags.activityIds(tenantId));
        Collections.reverse(ids);
        List<ActivityCouponBannerVo> banners = new ArrayList<>();
        for (Long id : ids) {
            MActivity activity = activityService.getById(id);
            if (closed(activity, tenantId) != null) {
                continue;
            }
            CouponActivityVo rules = rules(activity);
            if (rules.getLedWaySecurities() != null && !rules.getLedWaySecurities().contains(1)) {
                continue;
            }
            boolean left = thisTime(id, rules).values().stream().anyMatch(n -> n > 0);
            if (left && (user == null ? !designated(rules) : refusal(activity, rules, user) == null)) {
                ActivityCouponBannerVo banner = new ActivityCouponBannerVo();
                banner.setActivityId(id);
                banner.setHomePic(rules.getHomePic());
                banners.add(banner);
            }
        }
        return banners;
    }

    /**
     * The activity's page: its coupons with the number a receipt gives now, and haveChances 1 (may receive), 2
     * (received in this period) or 3 (no coupons left, or not one of its users). Refused when it is reached by the
     * QR code (ifEsauCode 1) but not given out by QR code, and when it is not open.
     */
    @Override
    public Result getCouponActivityDetail(Long tenantId, Long activityId, String phone, Integer ifEsauCode) {
        MActivity activity = activityService.getById(activityId);
        if (activity == null || !Objects.equals(tenantId, activity.getTenantId()) || !Objects.equals(5, activity.getType())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "活动不存在");
        }
        CouponActivityVo rules = rules(activity);
        if (Objects.equals(1, ifEsauCode) && (rules.getLedWaySecurities() == null || !rules.getLedWaySecurities().contains(2))) {
            return new Result(com.sellario.enums.ReturnCodeEnum.QR_CODE_FAILURE_ERROR.getValue(), "二维码已失效");
        }
        String closed = closed(activity, tenantId);
        if (closed != null) {
            return new Result(com.sellario.enums.ReturnCodeEnum.ACTIVITIES_FAILURE_ERROR.getValue(), closed);
        }
        Map<String, Integer> thisTime = thisTime(activityId, rules);
        List<JSONObject> coupons = thisTime.entrySet().stream().map(e -> {
            JSONObject coupon = new JSONObject(new LinkedHashMap<>());
            stubData.find("coupons", c -> c.getString("viewId").equals(e.getKey())).forEach(coupon::putAll);
            coupon.put("num", e.getValue());
            return coupon;
        }).collect(Collectors.toList());
        MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
        int haveChances = user != null && records.getByActivityId(activityId, user.getId(), recordType(rules)) != null ? 2
                : thisTime.values().stream().noneMatch(n -> n > 0) || (user == null ? designated(rules) : refusal(activity, rules, user) != null) ? 3
                : 1;
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("activityId", activity.getId());
        detail.put("name", activity.getName());
        detail.put("desc", activity.getDesc());
        detail.put("detailPic", rules.getDetailPic());
        detail.put("mCouponScanCodeVos", coupons);
        detail.put("haveChances", haveChances);
        return new Result<>(ReturnCodeEnum.SUCCEED, detail);
    }

    /** Why the activity cannot be received now, or null when it is open: of the tenant, type 5, status 1, in its dates. */
    String closed(MActivity activity, Long tenantId) {
        if (activity == null || !Objects.equals(tenantId, activity.getTenantId()) || !Objects.equals(5, activity.getType())
                || activity.getStatus() == null || activity.getStatus() != 1) {
            return "活动已失效";
        }
        CouponActivityVo rules = rules(activity);
        if (Objects.equals(2, rules.getDateType())) {
            LocalDate today = LocalDate.now();
            if (today.isBefore(LocalDate.parse(rules.getStartTime().substring(0, 10)))
                    || today.isAfter(LocalDate.parse(rules.getEndTime().substring(0, 10)))) {
                return "不在活动时间内";
            }
        }
        return null;
    }

    /** Why the user may not receive the open activity now, or null when the user may. */
    String refusal(MActivity activity, CouponActivityVo rules, MUserVo user) {
        if (designated(rules) && getByActivityIdAndUserId(activity.getId(), user.getId()) == null) {
            return "您不在本次活动的领取范围内";
        }
        if (records.getByActivityId(activity.getId(), user.getId(), recordType(rules)) != null) {
            return "该优惠券已领取，不能重复领取";
        }
        return null;
    }

    /** Each coupon of the activity with the number a receipt gives now: couponNum, or what is left of totalNum. */
    Map<String, Integer> thisTime(Long activityId, CouponActivityVo rules) {
        Map<String, Integer> numbers = new LinkedHashMap<>();
        List<String> bagged = bags.selectByActivityId(activityId).stream().map(b -> b.getCouponViewId()).collect(Collectors.toList());
        for (CouponNumDto selected : rules.getSelectCoupons()) {
            if (!bagged.contains(selected.getCouponViewId())) {
                continue;
            }
            int given = userCoupons.getCountByActivityAndCouponViewId(activityId, Long.valueOf(selected.getCouponViewId()));
            numbers.put(selected.getCouponViewId(), selected.getTotalNum() == null ? selected.getCouponNum()
                    : Math.max(0, Math.min(selected.getCouponNum(), selected.getTotalNum() - given)));
        }
        return numbers;
    }

    /** The receipt period of the rules: 3 a week, 4 a month (cycle activities), otherwise the activity's life. */
    String recordType(CouponActivityVo rules) {
        if (Objects.equals(3, rules.getDateType())) {
            return Objects.equals(1, rules.getCycleType()) ? "3" : "4";
        }
        return String.valueOf(rules.getDateType());
    }

    CouponActivityVo rules(MActivity activity) {
        return JSON.parseObject(activity.getRoles(), CouponActivityVo.class);
    }

    /** Whether only chosen (2) or imported (3) users receive the activity. */
    private static boolean designated(CouponActivityVo rules) {
        return Objects.equals(2, rules.getCouponUserType()) || Objects.equals(3, rules.getCouponUserType());
    }
}
