package com.sellario.stubs.functional;

import com.functional.domain.coupon.MActivityCouponRecord;
import com.functional.server.coupon.MActivityCouponRecordService;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the coupon service's MActivityCouponRecordService: the users' receipts of a coupon-bag activity,
 * kept in memory with their day (isIssueTime, yyyy-MM-dd). A receipt counts for the activity's whole life (type 1
 * long-term, 2 fixed days, or none given), for its week (type 3) or for its month (type 4), the cycles of the
 * activity. The coupon service's other stand-ins read the receipts too.
 */
@DubboService
public class MActivityCouponRecordServiceStub implements MActivityCouponRecordService {

    // one store per JVM, as the injvm Dubbo registry is one
    private static final List<MActivityCouponRecord> records = Collections.synchronizedList(new ArrayList<>());

    /** The user's latest receipt of the activity that counts in the period of the type (this week, this month, ever). */
    @Override
    public MActivityCouponRecord getByActivityId(Long activityId, Long userId, String type) {
        LocalDate today = LocalDate.now();
        WeekFields week = WeekFields.of(Locale.CHINA);
        synchronized (records) {
            for (int i = records.size() - 1; i >= 0; i--) {
                MActivityCouponRecord record = records.get(i);
                if (!Objects.equals(activityId, record.getActivityId()) || !Objects.equals(userId, record.getUserId())) {
                    continue;
                }
                LocalDate day = LocalDate.parse(record.getIsIssueTime());
                boolean counts = "3".equals(type)
                        ? day.get(week.weekBasedYear()) == today.get(week.weekBasedYear()) && day.get(week.weekOfWeekBasedYear()) == today.get(week.weekOfWeekBasedYear())
                        : !"4".equals(type) || (day.getYear() == today.getYear() && day.getMonth() == today.getMonth());
                if (counts) {
                    return copy(record);
                }
            }
        }
        return null;
    }

    /** Keeps the receipt, of today when no day is given. */
    @Override
    public int insertSelective(MActivityCouponRecord mActivityCouponRecord) {
        MActivityCouponRecord record = copy(mActivityCouponRecord);
        if (record.getIsIssueTime() == null) {
            record.setIsIssueTime(LocalDate.now().toString());
        }
        records.add(record);
        return 1;
    }

    private static MActivityCouponRecord copy(MActivityCouponRecord record) {
        MActivityCouponRecord copy = new MActivityCouponRecord();
        BeanUtils.copyProperties(record, copy);
        return copy;
    }
}
