/*
 * Runs the distribution rebate batch jobs on a Spring REST controller bean. Each job reads tenant
 * settings through getListBySharing (2 for team mode, 1 in computeByOnePerson) and passes
 * per-tenant work to DistributionManageService or to mapper updates. The jobs are a team payout
 * (with and without a Redis lock), a level reassignment, settling week-old pending orders, and
 * deducting a withdrawal from pending rebates. The only shared state is the injected mappers. Team
 * payouts write back yesterday's orders for each tenant and then call updateIsConsumerToday to
 * clear consumption flags for the next run.
 */
package com.sellario.server.task;

import cn.hutool.core.date.SystemClock;

import com.google.common.util.concurrent.AtomicDouble;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.domain.DistributionWithdrawal;
import com.sellario.domain.MDistributionConsumerOrdersEntity;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.dto.NewLevelDto;
import com.sellario.dto.distribution.MDistributionTeamRelationDto;
import com.sellario.server.dao.MDistributionTeamRelationDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.server.dao.mapper.DistributionWithdrawalDao;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.dao.mapper.MDistributionTenantPoolDao;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.DistributionManageService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestTeam {
	private static final Logger log = LoggerFactory.getLogger(TestTeam.class);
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
	@Autowired
	private DistributionWithdrawalDao distributionWithdrawalDao;
	@Autowired
	private MDistributionTenantPoolDao mDistributionTenantPoolDao;

	/**
	 * Pays each parentless consumer of every team-mode tenant through setTeamRebateByTeamParentId.
	 * It then resets the tenant's team to the sort-1 level and writes back yesterday's orders. It
	 * stops early and logs when there are no team tenants, no consumers or no ratio configuration.
	 */
	public void computeByTeam() {
		log.info("===分销团队模式开始分钱");
		
		// 获取开启了团队模式的租户配置
		List<MDistributionTenantSetting> mDistributionTenantSettingList = mDistributionTenantSettingMapper.getListBySharing(2);
    	if (CollectionUtils.isEmpty(mDistributionTenantSettingList)) {
			log.info("===当前没有租户开启团队模式");
    		return;
    	}
		// distinct runs on the setting objects before mapping. It drops duplicates only as far as
		// MDistributionTenantSetting equality defines them, not by tenant id.
		List<Long> tenantIdList = mDistributionTenantSettingList.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
		// 本次团队模式属于谁,昨天有消费记录的用户,这个要过滤出来
		List<MDistributionLevelModRecordEntity> noParentUserIdList = mDistributionLevelModRecordMapper.getNoParentIdListByTenantTeam(tenantIdList);
		if (CollectionUtils.isEmpty(noParentUserIdList)) {
			log.info("===当前团队模式没有租户消费");
    		return;
    	}
		Map<Long, List<MDistributionLevelModRecordEntity>> distributionLevelModRecordByTenantId = noParentUserIdList.stream().collect(Collectors.groupingBy(MDistributionLevelModRecordEntity::getTenantId));
		// 查询等级对应配置
		List<MDistributionRatioEntity> mDistributionRatioEntityList = mDistributionRatioMapper.getByTenantIdList(new ArrayList<Long>(distributionLevelModRecordByTenantId.keySet()));

		if (CollectionUtils.isEmpty(mDistributionRatioEntityList)) {
			log.info("===没有查询到开启了团队模式的 租户配置为空");
    		return;
    	}
		// Groups ratios by tenant so the loop below can fetch each tenant's level table by key
		// instead of filtering the whole list.
		Map<Long, List<MDistributionRatioEntity>> mDistributionRatioEntityMap = mDistributionRatioEntityList.stream().collect(Collectors.groupingBy(MDistributionRatioEntity::getTenantId));
		// 分租户处理分钱
		distributionLevelModRecordByTenantId.forEach((k,v) -> {
			// Searches the settings list once per tenant. A tenant with records but no setting
			// gets null and is skipped below.
			MDistributionTenantSetting mDistributionTenantSetting = mDistributionTenantSettingList.stream().filter(f -> f.getTenantId().equals(k)).findFirst().orElse(null);
			// 等级比例配置
			List<MDistributionRatioEntity> tenantLevelRatioEntity = mDistributionRatioEntityMap.get(k);
			if (CollectionUtils.isEmpty(tenantLevelRatioEntity) || mDistributionTenantSetting == null) {
				return;
			}
			// 逐一分钱
			v.forEach(vitem -> {
				// Passes true only when rewardRule equals 1; any other value passes false.
				distributionManageService.setTeamRebateByTeamParentId(tenantLevelRatioEntity, vitem.getUserId(), mDistributionTenantSetting.getRewardRule() == 1);
			});
			// 修改等级
			String levelDescri = tenantLevelRatioEntity.stream().filter(f -> f.getSort() == 1).findFirst().get()
					.getLevelDescri();
			// Requires the tenant's ratios to include a sort-1 entry. Otherwise get() throws and
			// the remaining tenants are not processed.
			mDistributionLevelModRecordMapper.updateAllTeamLevel(k, 1, levelDescri);
			// Takes no tenant argument and sits inside the per-tenant loop, so it runs once for
			// each tenant processed.
			mDistributionLevelModRecordMapper.updateIsConsumerToday();
			// 回写消费记录
			mDistributionConsumerOrdersMapper.updateOrderStatusOnYesterday(k);
			

		});
		log.info("==========分销团队模式分钱结束=========");
	}
	
	/**
	 * Builds a fixed four-level table for tenant 6904 with thresholds 0, 50, 100 and 200. For each
	 * level it calls updateLevelByConsumeThreshold with the level's own threshold as the lower
	 * bound and the next level's threshold as the upper bound. Level 2 therefore gets 50 and 100,
	 * and level 4 gets 200 and null because there is no level 5.
	 */
	public void distributionSetLevel() {
		 
		List<NewLevelDto> newLevelDtoList = new ArrayList<NewLevelDto>();
		 
		newLevelDtoList.add(NewLevelDto.builder().levelDescri("等级1").sort(1).consumeThreshold(new BigDecimal("0")).ratio("0.3").tenantId(6904L).build());
        newLevelDtoList.add(NewLevelDto.builder().levelDescri("等级2").sort(2).consumeThreshold(new BigDecimal("50")).ratio("0.3").tenantId(6904L).build());
        newLevelDtoList.add(NewLevelDto.builder().levelDescri("等级3").sort(3).consumeThreshold(new BigDecimal("100")).ratio("0.3").tenantId(6904L).build());
        newLevelDtoList.add(NewLevelDto.builder().levelDescri("等级4").sort(4).consumeThreshold(new BigDecimal("200")).ratio("0.3").tenantId(6904L).build());

        // Keys are the sort values, so each list here holds exactly one entry.
        Map<Integer, List<NewLevelDto>> levelMapList = newLevelDtoList.stream().collect(Collectors.groupingBy(NewLevelDto::getSort));
       
        levelMapList.forEach((level, list) ->{
            // groupingBy never creates an empty list, so this orElseThrow cannot fire for keys
            // taken from the map.
            NewLevelDto newLevelDto = list.stream().findFirst().orElseThrow(() -> new IllegalArgumentException("修改设置后修改等级失败-------找不到对应等级的数据"));
            List<NewLevelDto> onNewLevelDto = levelMapList.get(level + 1);
            
            mDistributionLevelModRecordMapper.updateLevelByConsumeThreshold(level, newLevelDto.getTenantId(),
            		newLevelDto.getConsumeThreshold(), onNewLevelDto == null ? null :
            		onNewLevelDto.stream().findFirst().orElseThrow(()-> new IllegalArgumentException("修改设置后修改等级失败-------找不到对应等级的数据")).getConsumeThreshold());
        });
	}
	
	/**
	 * Settles orders for single-person-mode tenants (sharing 1) through
	 * updateOrderStatusByAfterSevenDay. It returns the count from that mapper call, or 0 when no
	 * tenant uses this mode.
	 */
	public int computeByOnePerson() {
		log.info("==========修改七天前的待结算的订单状态开始=========");
		List<MDistributionTenantSetting> listBySharing = mDistributionTenantSettingMapper.getListBySharing(1);
		List<Long> tenantIdList = listBySharing.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
		// This checks the mapped ids, which are empty exactly when the settings list is empty.
		if (CollectionUtils.isEmpty(tenantIdList)) return 0;
		int i = mDistributionConsumerOrdersMapper.updateOrderStatusByAfterSevenDay(tenantIdList);
		log.info("==========修改七天前的待结算的订单状态结束=========");
		return i;
	}
	
	/**
	 * REQUIRES_NEW runs the deduction in its own transaction, suspending any caller transaction,
	 * and rolls back on any Exception.
	 */
	@Transactional(rollbackFor = Exception.class, propagation =  Propagation.REQUIRES_NEW)
	public void withdrawUpdateConsumerOrder(String withdrawalViewId) {
		// 分销提现也要修改对应的消费订单上的待结算金额
		// 只处理结算金额
		// 1: 按时间顺序从会员的消费订单的后期返利金额中扣减提现金额
		// 2：如果当前用户的所有后期返利订单都减到0了，还有剩余未扣的金额，记录日志

		DistributionWithdrawal withdrawal = distributionWithdrawalDao.getByViewId(withdrawalViewId);
		// A missing withdrawal or an amount of zero or less changes nothing.
		if (withdrawal == null || withdrawal.getWithdrawalPrice().compareTo(BigDecimal.ZERO) <= 0) return;

		// 要扣款的 最总值
		AtomicDouble deductionTotalPrice = new AtomicDouble(0L);
		deductionTotalPrice.set(withdrawal.getWithdrawalPrice().doubleValue());

		// 根据时间顺序把对应的数据取出来 再用
		List<MDistributionConsumerOrdersEntity> mDistributionConsumerOrderListByParentId = mDistributionConsumerOrdersMapper.getListByParentId(Long.valueOf(withdrawal.getUserId()));
		// Orders ascending by id, so the oldest-id orders are drawn down first.
		List<MDistributionConsumerOrdersEntity> mDistributionConsumerOrderList = mDistributionConsumerOrderListByParentId.stream().sorted(Comparator.comparingLong(MDistributionConsumerOrdersEntity::getId)).collect(Collectors.toList());
		if (CollectionUtils.isEmpty(mDistributionConsumerOrderList)) {
			log.info("没有可以提现的金额了");
			return;
		};
		
		// 修改记录的用户
		ArrayList<MDistributionConsumerOrdersEntity> updateConsumerOrderList = new ArrayList<>();

		// 修改剩余金额
		mDistributionConsumerOrderList.stream().filter(f -> new BigDecimal(deductionTotalPrice.get()).compareTo(BigDecimal.ZERO) > 0).forEach(item -> {
			// Negative results mean this order cannot cover the remainder; abs() of that result is
			// what is still owed.
			BigDecimal subtractNowPrice = item.getLastRebate().subtract(new BigDecimal(deductionTotalPrice.get()));
			if (subtractNowPrice.compareTo(BigDecimal.ZERO) >= 0) {
				// 已有的返利大于扣款的返利，以后返利还有富裕
				item.setLastRebate(subtractNowPrice);
				// 扣款刚好扣完
				deductionTotalPrice.set(BigDecimal.ZERO.doubleValue());
			} else {
				// 已有的返利小于扣款的返利， 以后返利为0
				item.setLastRebate(BigDecimal.ZERO);
				// 扣款还没扣完，继续
				deductionTotalPrice.set(subtractNowPrice.abs().doubleValue());
			}
			updateConsumerOrderList.add(item);
		});
		// A shortfall is only logged and not stored anywhere.
		if (new BigDecimal(deductionTotalPrice.get()).compareTo(BigDecimal.ZERO) > 0) {
			log.info("分销提现  该用户的钱不够扣");
		}
		// Writes back only the orders whose lastRebate was changed above.
		mDistributionConsumerOrdersMapper.updateListByViewId(updateConsumerOrderList);
	}

	/**
	 * Runs the team payout under a Redis lock keyed "distributionComputeRebateOnTeamMode", with a
	 * random uuid as owner, so concurrent instances skip instead of paying twice. Member lists are
	 * fetched per team and passed to setTeamRebateByTenantId for each tenant.
	 */
	public void computeRebateOnTeamMode() {
		String uuid = UUID.randomUUID().toString();
		boolean lock = RedisClientUtil.tryGetDistributedLock("distributionComputeRebateOnTeamMode", uuid, 300);
		if (!lock) {
			log.info("------获取不到锁，分销团队分钱退出------");
			return;
		}
		// The start time feeds the elapsed-seconds log in finally. That log divides milliseconds
		// by 1000, which truncates to whole seconds.
		long startTime = SystemClock.now();
		// Every return and exception inside this try passes through finally, which releases the
		// lock using the same uuid. The return at 197 happens before the lock is held, so it needs
		// no release.
		try {
			log.info("分销---团队模式分钱开始----");

			// 获取昨日有分钱的团队
			List<MDistributionTenantSetting> mDistributionTenantSettingList = mDistributionTenantSettingMapper.getListBySharing(2);
			List<Long> tenantIdList = mDistributionTenantSettingList.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
			List<MDistributionLevelModRecordEntity> noParentUserIdList = mDistributionLevelModRecordMapper.getNoParentIdListAndTeamViewIdByTenantTeam(tenantIdList);
			if (CollectionUtils.isEmpty(noParentUserIdList)) {
				log.info("分销---没有查询到当天消费的团队 团队模式分钱结束");
				return;
			}

			// 查询全部的用户, 根据 (TeamViewId, LeftSort) 排序
			List<MDistributionTeamRelationDto> allUserList = mDistributionTeamRelationMapper.getListByTeamViewIdLeftSortList(noParentUserIdList.stream().map(MDistributionLevelModRecordEntity::getTeamViewId).collect(Collectors.toList()));
			if (CollectionUtils.isEmpty(allUserList)) {
				log.info("分销---没有查询到分钱的用户 团队模式分钱结束");
				return;
			}
			// 根据租户维度的数据区分
			Map<Long, List<MDistributionTeamRelationDto>> allUserByTenantListMap = allUserList.stream().collect(Collectors.groupingBy(MDistributionTeamRelationDto::getTenantId));

			// 根据租户的团队上分钱
			mDistributionTenantSettingList.forEach(item -> {
				// The loop runs over settings rather than over the map, so tenants without fetched
				// members are skipped here.
				List<MDistributionTeamRelationDto> mDistributionTeamRelationDtoList = allUserByTenantListMap.get(item.getTenantId());
				if (CollectionUtils.isEmpty(mDistributionTeamRelationDtoList)) return;
				distributionManageService.setTeamRebateByTenantId(item.getTenantId(), mDistributionTeamRelationDtoList);
				// 回写消费记录
				mDistributionConsumerOrdersMapper.updateOrderStatusOnYesterday(item.getTenantId());
			});

			// 用户纬度标记当天有消费的变成没消费，便于第二天计算
			mDistributionLevelModRecordMapper.updateIsConsumerToday();

			log.info("分销---团队模式分钱结束-----");

		} catch (Exception e) {
			// Failures are logged at info level and not rethrown. Updates already made for earlier
			// tenants stay in place because this method declares no transaction.
			log.info("分销团队模式分钱失败：" + GetErrorInfoFromException.getSimpleErrorInfoException(e));
		} finally {
			// 释放redis锁
			RedisClientUtil.releaseDistributedLock("distributionComputeRebateOnTeamMode", uuid);
			log.info("分销团队模式分钱释放redis锁：{}s", (SystemClock.now() - startTime) / 1000);
		}

	}
}
