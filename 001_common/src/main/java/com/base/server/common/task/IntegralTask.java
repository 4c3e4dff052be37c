/*
 * Runs two daily scheduled jobs that pass today's date to the points service: at 23:59:59 it sends
 * month and day to reset points, and at midnight it sends the full date to thaw frozen points.
 * Each job first takes a Redis lock under its own key, using a random token. When several
 * instances fire together, only the lock holder runs the job. That holder then releases the lock
 * with the same token.
 */
package com.base.server.common.task;

import com.base.server.common.service.MIntegralPointsService;
import com.base.server.common.utils.DateTimeUtil;
import com.base.server.common.utils.RedisClientUtil;

import java.util.Date;
import java.util.UUID;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class IntegralTask {
    private final static Logger log = LoggerFactory.getLogger(IntegralTask.class);

    @Resource
    private MIntegralPointsService mIntegralPointsService;

    private static final String RESET_INTEGRAL = "resetIntegral";
    private static final String THAW_INTEGRAL = "thawIntegral";

    /**
     *   积分清零定时任务
     */
    @Scheduled(cron = "59 59 23 * * ?")
    public void resetIntegral() {
        String uuid = UUID.randomUUID().toString();
        // The lock is requested with a timeout of 60, in units set by RedisClientUtil. If another
        // holder has it, this run does nothing.
        boolean lock = RedisClientUtil.tryGetDistributedLock(RESET_INTEGRAL, uuid, 60);
        if (lock) {
            log.info("=========积分清零定时任务start=========");
            // Only month and day are sent, e.g. "12-31", so the value the service matches on
            // repeats every year.
            String resetTime = DateTimeUtil.formatTime(new Date(), "MM-dd");
            mIntegralPointsService.resetIntegral(resetTime);
            log.info("=========积分清零定时任务end=========");
            RedisClientUtil.releaseDistributedLock(RESET_INTEGRAL, uuid);
        }
    }

    /**
     * @apiNote 冻结积分解冻
     */
    @Scheduled(cron = "0 0 0 * * ?")
    public void thawIntegral() {
        String uuid = UUID.randomUUID().toString();
        boolean lock = RedisClientUtil.tryGetDistributedLock(THAW_INTEGRAL, uuid, 60);
        if (lock) {
            log.info("=========冻结积分解冻定时任务start=========");
            String thawTime = DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd");
            mIntegralPointsService.thawIntegral(thawTime);
            log.info("=========冻结积分解冻定时任务end=========");
            RedisClientUtil.releaseDistributedLock(THAW_INTEGRAL, uuid);
        }
    }
}
