package com.sellario.stubs.functional;

import com.functional.domain.coupon.MActivityCouponBag;
import com.functional.server.coupon.MActivityCouponBagService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the coupon service's MActivityCouponBagService: the coupons that an activity gives (a coupon-bag
 * activity's coupons, a full-reduction activity's gift coupons), kept in memory as the server saves them; an edited
 * activity's bag is deleted (status 0) and saved again. The coupon service's other stand-ins read the bags too.
 */
@DubboService
public class MActivityCouponBagServiceStub implements MActivityCouponBagService {

    // one store per JVM, as the injvm Dubbo registry is one
    private static final List<MActivityCouponBag> bags = Collections.synchronizedList(new ArrayList<>());

    /** The activity's coupons in force (status 1). */
    @Override
    public List<MActivityCouponBag> selectByActivityId(Long activityId) {
        return find(b -> Objects.equals(activityId, b.getActivityId()) && Objects.equals(1, b.getStatus()));
    }

    /** Deletes the activity's coupons (status 0); answers how many there were. */
    @Override
    public int deleteById(Long activityId) {
        synchronized (bags) {
            List<MActivityCouponBag> deleted = bags.stream()
                    .filter(b -> Objects.equals(activityId, b.getActivityId()) && Objects.equals(1, b.getStatus()))
                    .collect(Collectors.toList());
            deleted.forEach(b -> b.setStatus(0));
            return deleted.size();
        }
    }

    @Override
    public int insertSelective(MActivityCouponBag mActivityCouponBag) {
        bags.add(copy(mActivityCouponBag));
        return 1;
    }

    /** The ids of the tenant's activities that have coupons in force, oldest first. */
    List<Long> activityIds(Long tenantId) {
        return find(b -> Objects.equals(tenantId, b.getTenantId()) && Objects.equals(1, b.getStatus())).stream()
                .map(MActivityCouponBag::getActivityId).distinct().collect(Collectors.toList());
    }

    private static List<MActivityCouponBag> find(Predicate<MActivityCouponBag> filter) {
        synchronized (bags) {
            return bags.stream().filter(filter).map(MActivityCouponBagServiceStub::copy).collect(Collectors.toList());
        }
    }

    private static MActivityCouponBag copy(MActivityCouponBag bag) {
        MActivityCouponBag copy = new MActivityCouponBag();
        BeanUtils.copyProperties(bag, copy);
        return copy;
    }
}
