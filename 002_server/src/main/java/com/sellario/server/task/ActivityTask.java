/*
 * Expires marketing activities on Spring schedules: three jobs run daily at 01:00 and one every
 * five minutes. Each job reads candidate activities through MActivityMapper and writes new status
 * codes back through it; one job also updates the linked shop rows through MActivityShopMapper.
 * The jobs share no in-memory state and coordinate only through database rows. The five-minute job
 * also checks a Redis key first, so a run that finds the key already present skips its work.
 */
package com.sellario.server.task;

import com.alibaba.fastjson.JSON;
import com.sellario.domain.MActivity;
import com.sellario.productOrder.util.UniqueKeyGenerator;
import com.sellario.server.constants.ActivityConstant;
import com.sellario.server.dao.mapper.MActivityAmountMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MCardActivityMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.vo.CouponActivityVo;
import com.sellario.vo.GetActivityVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 活动定时过期任务
 */
@Component
@EnableScheduling
public class ActivityTask {

    private static final Logger log = LoggerFactory.getLogger(ActivityTask.class);


    @Autowired
    MActivityMapper mActivityMapper;

    @Autowired
    MActivityShopMapper mActivityShopMapper;

    @Autowired
    MActivityAmountMapper mActivityAmountMapper;

    @Autowired
    MCardActivityMapper mCardActivityMapper;

    @Scheduled(cron = "0 0 1 * * ?")
    public void run()
    {
        log.info("==========减配送费定时过期任务开始=========");
        // Every overdue id returned gets activity status 2 with text "-1" and operator -1. The
        // shop rows linked to that activity then get the same status, so both tables agree.
        List<Long> ids = mActivityMapper.getOverdueActivity();
        ids.forEach(id->{
            mActivityMapper.updateStatus(id,2,"-1",-1L);
            mActivityShopMapper.updateStatusByActivityId(id,2,"-1");
        });
        log.info("==========减配送费定时过期任务结束=========");
    }


    @Scheduled(cron = "0 0 1 * * ?")
    public void rechargeActivity()
    {

        // Only activities whose tenant is in this fixed list have default recharge plans restored
        // after expiry; activities of other tenants are only expired.
        List<Long> tenantIds = Arrays.asList(6900L,6916L,6878L,6915L,6904L);
        log.info("==========充值活动定时过期任务开始=========");
        List<GetActivityVo> mActivities = mActivityMapper.getRechargeActivity();
        if(mActivities!=null&&mActivities.size()>0) {
            mActivities.forEach(mActivity -> {
                //更新活动为失效status为3
                Long activityId = mActivity.getId();
                // Expiry happens first for every returned activity, whether or not its tenant is
                // in the list.
                mActivityMapper.updateStatus(activityId, 3, "已失效", -1L);

                Long tenantId = mActivity.getTenantId();
                //判断是否属于指定店铺
                if (tenantIds.contains(tenantId)) {
                    String vipTypeIds = mActivity.getVipTypeId();
                    // The member type field holds comma-separated ids, so "3,7" gives two member
                    // types that are checked separately.
                    String[] vipTypeIdList = vipTypeIds.split(",");
                    for (String vipTypeId : vipTypeIdList) {
                        MActivity noRechargeActivity = mActivityMapper.getNoRechargeActivityForVipType(tenantId, vipTypeId);
                        //如果该会员类型没有其他充值方案，则将默认充值方案设为有效
                        if (noRechargeActivity == null) {
                            // Reached only when the lookup finds no other plan for this tenant and
                            // member type. Every default plan found is set back to status 1 with
                            // empty text and a null operator.
                            List<MActivity> defaultRechargeActivityForVipType = mActivityMapper.getDefaultRechargeActivityForVipType(tenantId, vipTypeId);
                            for (MActivity activity : defaultRechargeActivityForVipType) {
                                mActivityMapper.updateStatus(activity.getId(), 1, "", null);
                            }
                        }
                    }
                }
            });
        }
        log.info("==========充值活动定时过期任务结束=========");
    }

    @Scheduled(cron = "0 0 1 * * ?")
    public void couponActivity()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Taken once before the loop, so every activity is compared against the same instant.
        long nowDate = new Date().getTime();
        log.info("==========优惠券活动定时过期任务开始=========");
        List<MActivity> mActivities = mActivityMapper.getCouponActivity();
        if(mActivities!=null&&mActivities.size()>0) {
            mActivities.forEach(mActivity -> {
                // Rules are stored as JSON in the roles field; only date type 2 is checked below,
                // and activities of other date types are left untouched.
                CouponActivityVo couponActivityVo = JSON.parseObject(mActivity.getRoles(), CouponActivityVo.class);
                //日期类型为2时，按结束日期判断优惠券活动是否过期
                if (couponActivityVo.getDateType() == 2) {
                    // Appending the day's last second keeps the activity valid through its whole
                    // end day, so it is marked expired on the first 01:00 run after that day.
                    String endTime = couponActivityVo.getEndTime() + " 23:59:59";
                    try {
                        long endDate = format.parse(endTime).getTime();
                        if (nowDate > endDate) {
                            mActivityMapper.updateStatus(mActivity.getId(), 3, "已失效", null);
                        }
                    } catch (ParseException e) {
                        // A malformed end time only prints the stack trace; that activity is
                        // skipped and the loop continues.
                        e.printStackTrace();
                    }
                }
            });

        }
        log.info("==========优惠券活动定时过期任务结束=========");
    }

    /**
     * 定转销活动定时任务
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void fixedResaleActivity() {
        log.info("===定转销活动定时任务开始");
        // redis加锁
        String value = UniqueKeyGenerator.generateViewId()+"";
        try {
        	// If the key already exists, this run returns at once; the finally block still runs on
        	// this and every other exit.
        	if(RedisClientUtil.exists(ActivityConstant.FIXED_RESALE_KEY)){
        		return;
        	}
        	// The lock result is not checked; the key is set with this run's generated value and
        	// 5*60 as the expiry argument.
        	RedisClientUtil.tryGetDistributedLock(ActivityConstant.FIXED_RESALE_KEY, value, 5 * 60);
            // 定转销活动
            List<MActivity> mActivities = mActivityMapper.getActivityByIsAlwaysAndType(2, 8);
            if (CollectionUtils.isEmpty(mActivities)) {
                // An empty list returns early, which also skips the end log line.
                return;
            }
            for (MActivity mActivity : mActivities) {
                // The per-activity try keeps one bad row, such as a null end time, from stopping
                // the rest of the batch.
                try {
                    if(mActivity.getIsAlways()==2){
                        long endTime = mActivity.getEndTime().getTime();
                        long time = new Date().getTime();
                        if (time > endTime) {
                            mActivityMapper.updateActivityStatus(mActivity.getId(), 2, "已失效", -1L, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("定转销活动定时任务执行失败：{},{}", mActivity.getId(), e.getMessage(), e);
                }
            }
        } catch (Exception e) {
			e.printStackTrace();
            log.error(" 定转销活动定时任务获取锁失败：{}", e.getMessage(), e);
        } finally {
            RedisClientUtil.releaseDistributedLock(ActivityConstant.FIXED_RESALE_KEY, value);
        }
        log.info("===定转销活动定时任务结束");
    }
}
