/*
 * Runs two nightly distribution settlement jobs. At midnight, pending orders older than seven days
 * are moved on, in one mapper call, for tenants whose sharing rule is 1. At 00:30, under a Redis
 * lock, tenants with sharing rule 2 are handled in team mode. Teams found in the
 * level-modification records are expanded into their members and grouped by tenant. Each tenant's
 * rebates are then set through DistributionManageService and its orders from yesterday are
 * updated. The today-consumption flags are reset last, so the records read at the start stay in
 * place until every tenant is done.
 */
package com.sellario.server.task;

import cn.hutool.core.date.SystemClock;

import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.dto.distribution.MDistributionTeamRelationDto;
import com.sellario.server.dao.MDistributionTeamRelationDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.DistributionManageService;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 分销管理定时任务
 */
@Component
@EnableScheduling
public class DistributionManageTask {

    private static final Logger log = LoggerFactory.getLogger(DistributionManageTask.class);

    @Autowired
    private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;

    @Autowired
    private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;

    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;

    @Autowired
    private DistributionManageService distributionManageService;

    @Autowired
    private MDistributionRatioMapper mDistributionRatioMapper;

    @Autowired
    private DistributionOrdersMapper distributionOrdersMapper;

    @Autowired
    private MDistributionTeamRelationDao mDistributionTeamRelationMapper;

    /**
     * 分销--修改七天前的待结算的订单状态
     */
    @Scheduled(cron = "0 0 0 * * ?")
    public void computeByOnePerson() {
        log.info("==========分销--修改七天前的待结算的订单状态开始=========");
        // 获取分成规则为1的店铺列表
        List<MDistributionTenantSetting> listBySharing = mDistributionTenantSettingMapper.getListBySharing(1);
        // Tenant ids come from settings whose sharing rule is 1; an empty result returns before
        // any update and skips the end log.
        List<Long> tenantIdList = listBySharing.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(tenantIdList)) {
            return;
        }
        // 修改七天前的待结算的订单
        mDistributionConsumerOrdersMapper.updateOrderStatusByAfterSevenDay(tenantIdList);
        log.info("==========分销--修改七天前的待结算的订单状态结束=========");
    }

    /**
     * 分销--团队模式分钱
     */
    @Scheduled(cron = "0 30 0 * * ?")
    public void computeByTeam() {
        String uuid = UUID.randomUUID().toString();
        // 加锁
        boolean lockFlag = RedisClientUtil.tryGetDistributedLock("distributionComputeRebateOnTeamMode", uuid, 300);
        // When the lock is not obtained, the run exits before the try, so the finally block does
        // not release the key.
        if (!lockFlag) {
            log.info("------获取不到锁，分销团队分钱退出------");
            return;
        }
        long startTime = SystemClock.now();
        try {
            log.info("分销---团队模式分钱开始----");
            // 获取按分销团队分成规则的店铺列表
            List<MDistributionTenantSetting> mDistributionTenantSettingList = mDistributionTenantSettingMapper.getListBySharing(2);
            List<Long> tenantIdList = mDistributionTenantSettingList.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
            // 查询出当天消费的团队
            List<MDistributionLevelModRecordEntity> noParentUserIdList = mDistributionLevelModRecordMapper.getNoParentIdListAndTeamViewIdByTenantTeam(tenantIdList);
            if (CollectionUtils.isEmpty(noParentUserIdList)) {
                log.info("分销---没有查询到当天消费的团队 团队模式分钱结束");
                return;
            }
            // 根据当天消费的团队查询出团队中的用户
            List<MDistributionTeamRelationDto> allUserList = mDistributionTeamRelationMapper.getListByTeamViewIdLeftSortList(noParentUserIdList.stream().map(MDistributionLevelModRecordEntity::getTeamViewId).collect(Collectors.toList()));
            if (CollectionUtils.isEmpty(allUserList)) {
                log.info("分销---没有查询到分钱的用户 团队模式分钱结束");
                return;
            }
            // 按照tenantId分组
            Map<Long, List<MDistributionTeamRelationDto>> allUserByTenantListMap = allUserList.stream().collect(Collectors.groupingBy(MDistributionTeamRelationDto::getTenantId));
            // 循环list 店铺设置，依次操作
            mDistributionTenantSettingList.forEach(item -> {
                // 计算团队返利并修改昨天的订单状态
                List<MDistributionTeamRelationDto> mDistributionTeamRelationDtoList = allUserByTenantListMap.get(item.getTenantId());
                if (CollectionUtils.isEmpty(mDistributionTeamRelationDtoList)) {
                    // This return exits only the lambda, so just this tenant is skipped.
                    return;
                }
                // Rebates are set before the tenant's orders from yesterday are updated. If the
                // rebate call throws, the outer catch ends the run, and neither this tenant's
                // orders nor the flags are updated.
                distributionManageService.setTeamRebateByTenantId(item.getTenantId(), mDistributionTeamRelationDtoList);
                mDistributionConsumerOrdersMapper.updateOrderStatusOnYesterday(item.getTenantId());
            });
            // 最后把当天的数据更新
            mDistributionLevelModRecordMapper.updateIsConsumerToday();
            log.info("分销---团队模式分钱结束-----");
        } catch (Exception e) {
            // Failures are logged at info level with a summary from GetErrorInfoFromException and
            // are not rethrown.
            log.info("分销团队模式分钱失败：" + GetErrorInfoFromException.getSimpleErrorInfoException(e));
        } finally {
            RedisClientUtil.releaseDistributedLock("distributionComputeRebateOnTeamMode", uuid);
            // Elapsed milliseconds are divided by 1000 with integer division, so 2500 ms is logged
            // as 2.
            log.info("分销团队模式分钱释放redis锁：{}s", (SystemClock.now() - startTime) / 1000L);
        }
    }
}
