/*
 * Manages distributors in a referral rebate scheme and is published both as a Spring bean and as a
 * Dubbo service. Spring wraps its public methods in transactions that roll back on any exception
 * thrown out of them. A user's level, ratio and status live in level-modification records. Most
 * changes insert a copy of the newest record with new values and then mark the old one EXPIRE, so
 * the newest VALID or FREEZE record carries the current state. Levels come from the tenant's ratio
 * list, and findLevel's result is used as a 1-based position in that list, with 0 meaning no
 * level. Tenant settings decide who counts as a sales customer and whether rebates are personal or
 * team based; admin lists, dashboard figures and two batch settlement jobs build on these tables.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.ShopAllVo;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.MDistributionConsumerOrdersEntity;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.dto.AddDistributorDto;
import com.sellario.dto.AddDistributorListDto;
import com.sellario.dto.InitDistributionLevelModRecordDto;
import com.sellario.dto.distribution.DistributionUserNumberDTO;
import com.sellario.dto.distribution.MDRebateByTrendDTO;
import com.sellario.dto.distribution.MDShareInvitationSaleMoneyDTO;
import com.sellario.dto.distribution.MDistributionTeamRelationDto;
import com.sellario.dto.distribution.MDistributionUserRebateRankDTO;
import com.sellario.dto.distribution.ThirtyDaysTrendDTO;
import com.sellario.enums.DistributionSettingEnum;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MSkuImgEntity;
import com.sellario.productOrder.server.MOrderService;
import com.sellario.productOrder.server.MSkuImgService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.vo.MShopConsumerOrdersVo;
import com.sellario.server.dao.DistributionPosterDao;
import com.sellario.server.dao.MDistributionTeamRelationDao;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.mapper.AccountBalanceDetailsMapper;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.server.dao.mapper.DistributionRelationsMapper;
import com.sellario.server.dao.mapper.DistributionWithdrawalDao;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.dao.mapper.MShopConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MShopRebateRatioMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.DistributionCalculationService;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.service.distribution.DistributionUserService;
import com.sellario.service.distribution.MDistributionConsumerOrdersService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.PageUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.GetByShopVo;
import com.sellario.vo.GetDistributorListVo;
import com.sellario.vo.MDistributionDistributorVo;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.ShopDetailsVo;
import com.sellario.vo.UpdateCurrentLevelListVo;
import com.sellario.vo.UpdateCurrentLevelVo;
import com.sellario.vo.UpdateCurrtenRebateRatioVo;
import com.sellario.vo.distribution.DistributionRebatePriceVo;
import com.sellario.vo.distribution.DistributionUserVo;
import com.sellario.vo.distribution.DistributionWithdrawalPriceSumVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 分销员service实现类
 * </p>
 *
 */
@Service
@DubboService
@Transactional(rollbackFor = Exception.class)
public class MDistributionDistributorServiceImpl implements MDistributionDistributorService {
	private static final Logger log = LoggerFactory.getLogger(MDistributionDistributorServiceImpl.class);

	/**
	 * Holds the per-user level history; findLatestOne is read as the user's current record before
	 * nearly every change.
	 */
	@Autowired
	private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;

	@Autowired
	private MDistributionRatioMapper mDistributionRatioMapper;

	/**
	 * Remote Dubbo service that supplies user profiles: phone, nickname, avatar and registration
	 * time.
	 */
	@DubboReference
	private BaseMUserService baseMUserService;

	@Autowired
	private DistributionRelationsMapper distributionRelationsMapper;

	@DubboReference
	private BaseShopService baseShopService;

	@DubboReference
	private MSpuService mSpuService;

	@Autowired
	private MShopRebateRatioMapper mShopRebateRatioMapper;

	@Autowired
	private MShopConsumerOrdersMapper mShopConsumerOrdersMapper;

	@Autowired
	private DistributionCalculationService distributionCalculationService;
	
	@Autowired
	private DistributionUserService distributionUserService;

	@DubboReference
	private MSkuImgService mSkuImgService;

	@Autowired
	private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;

	@Autowired
	private AccountBalanceDetailsMapper accountBalanceDetailsMapper;

	@Autowired
	private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;

	@DubboReference
	private MOrderService mOrderService;

	@Autowired
	private MDistributionTeamRelationDao mDistributionTeamRelationDao;

	@Autowired
	private DistributionOrdersMapper distributionOrdersMapper;

	@Autowired
	private DistributionPosterDao distributionPosterDao;

	@Autowired
	private DistributionManageService distributionManageService;

	@Autowired
	private DistributionWithdrawalDao distributionWithdrawalDao;

	@Autowired
	private MDistributionConsumerOrdersService mDistributionConsumerOrdersService;

	/**
	 * Status values written to level records: freeze sets FREEZE, unfreeze and each newly inserted
	 * record set VALID, and a record replaced by a newer insert gets EXPIRE.
	 */
	public static final int FREEZE = 2;

	public static final int VALID = 1;

	public static final int EXPIRE = 3;

	/**
	 * Adds a new consumption amount to the user's accumulated experience and re-resolves the
	 * level. Example: experience 300 plus consumeFee 200 gives 500; if findLevel returns 2, the
	 * second ratio entry (index 1) supplies ratio, level name and sort. If findLevel returns 0,
	 * the level fields stay as copied from the previous record and only the experience grows. The
	 * user must already have a record, because latestOne is dereferenced without a null check.
	 */
	@Override
	public void distributionLevelModRecord(@NotNull BigDecimal consumeFee, Long userId, Long tenantId) {
		MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);
		MDistributionLevelModRecordEntity mDistributionLevelModRecordForSave = new MDistributionLevelModRecordEntity();
		BigDecimal currentExperience = latestOne.getCurrentExperience();
		BigDecimal totalFee = consumeFee.add(currentExperience);
		List<MDistributionRatioEntity> mDistributionRatioList = mDistributionRatioMapper.getByTenantId(tenantId);
		int levelIndex = distributionCalculationService.findLevel(mDistributionRatioList, totalFee);
		// Copying the whole previous record first keeps user, phone, tenant, nickname and personal
		// ratio; the lines after it overwrite only what changes.
		BeanUtils.copyProperties(latestOne, mDistributionLevelModRecordForSave);
		if (levelIndex != 0) {
			MDistributionRatioEntity mDistributionRatio = mDistributionRatioList.get(levelIndex - 1);
			mDistributionLevelModRecordForSave.setRatio(mDistributionRatio.getRatio());
			mDistributionLevelModRecordForSave.setAfterModifiedLevelName(mDistributionRatio.getLevelDescri());
			mDistributionLevelModRecordForSave.setAfterModifiedLevel(mDistributionRatio.getSort());
		}
		// The before fields take the previous record's after fields, so each record stores a
		// from-to pair of levels.
		mDistributionLevelModRecordForSave.setCurrentExperience(totalFee);
		mDistributionLevelModRecordForSave.setBeforeModifiedLevelName(latestOne.getAfterModifiedLevelName());
		mDistributionLevelModRecordForSave.setBeforeModifiedLevel(latestOne.getAfterModifiedLevel());
		mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecordForSave);
		// The old record is expired only after the new one is inserted; both writes share the
		// transaction, so a failure in either undoes both.
		latestOne.setStatus(EXPIRE);
		mDistributionLevelModRecordMapper.update(latestOne);
	}



	/**
	 * Creates a user's first level record. The first entry of the tenant's ratio list is treated
	 * as the lowest level. If its consume threshold is zero, the user starts at that level with
	 * its ratio and threshold as experience; otherwise the user starts at level 0 with ratio "0"
	 * and zero experience. A tenant with no levels gets the same zero record through the fallback
	 * path below.
	 */
	@Override
	public void initDistributionLevelModRecord(InitDistributionLevelModRecordDto initDistributionLevelModRecordDto) {
		Long userId = initDistributionLevelModRecordDto.getId();
		String phone = initDistributionLevelModRecordDto.getPhone();
		Long tenantId = initDistributionLevelModRecordDto.getTenantId();
		List<MDistributionRatioEntity> distributionRatioList = mDistributionRatioMapper.getByTenantId(tenantId);
		if (distributionRatioList != null && distributionRatioList.size() != 0) {
			MDistributionRatioEntity lowestLevel = distributionRatioList.get(0);
			BigDecimal consumeThreshold = lowestLevel.getConsumeThreshold();
			// compareTo ignores scale, so a threshold stored as 0.00 also counts as zero; equals
			// would not treat it that way.
			int i = consumeThreshold.compareTo(BigDecimal.ZERO);
			MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();

			if (i == 0) {
				mDistributionLevelModRecord.setRatio(lowestLevel.getRatio());
				mDistributionLevelModRecord.setBeforeModifiedLevel(lowestLevel.getSort());
				mDistributionLevelModRecord.setBeforeModifiedLevelName(lowestLevel.getLevelDescri());
				mDistributionLevelModRecord.setAfterModifiedLevel(lowestLevel.getSort());
				mDistributionLevelModRecord.setAfterModifiedLevelName(lowestLevel.getLevelDescri());
				mDistributionLevelModRecord.setCurrentExperience(lowestLevel.getConsumeThreshold());
			} else {
				mDistributionLevelModRecord.setRatio("0");
				mDistributionLevelModRecord.setBeforeModifiedLevel(0);
				mDistributionLevelModRecord.setBeforeModifiedLevelName("");
				mDistributionLevelModRecord.setAfterModifiedLevel(0);
				mDistributionLevelModRecord.setAfterModifiedLevelName("");
				mDistributionLevelModRecord.setCurrentExperience(BigDecimal.ZERO);
			}
			mDistributionLevelModRecord.setUserId(userId);
			mDistributionLevelModRecord.setStatus(VALID);
			mDistributionLevelModRecord.setPhone(phone);
			mDistributionLevelModRecord.setPersonalRatio("0");
			mDistributionLevelModRecord.setTenantId(tenantId);
			mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecord);
			return;
		}
		// Reached only when the tenant has no ratio list or an empty one; writes the same level-0
		// record as the nonzero-threshold case.
		MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();
		mDistributionLevelModRecord.setRatio("0");
		mDistributionLevelModRecord.setBeforeModifiedLevel(0);
		mDistributionLevelModRecord.setBeforeModifiedLevelName("");
		mDistributionLevelModRecord.setAfterModifiedLevel(0);
		mDistributionLevelModRecord.setAfterModifiedLevelName("");
		mDistributionLevelModRecord.setCurrentExperience(BigDecimal.ZERO);
		mDistributionLevelModRecord.setUserId(userId);
		mDistributionLevelModRecord.setStatus(VALID);
		mDistributionLevelModRecord.setPhone(phone);
		mDistributionLevelModRecord.setPersonalRatio("0");
		mDistributionLevelModRecord.setTenantId(tenantId);
		mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecord);
	}

	/**
	 * Admin bulk action that moves each listed user to the tenant's lowest level and records the
	 * admin as modifier. Each user needs an existing record and each tenant needs at least one
	 * level; get(0) and latestOne are used without checks.
	 */
	@Override
	public void add(AddDistributorListDto addDistributorListDto) {
		// A null request or a null list does nothing; an empty list simply skips the loop.
		if (addDistributorListDto == null || addDistributorListDto.getAddDistributorDtoList() == null) {
			return;
		}
		List<AddDistributorDto> addDistributorDtoList = addDistributorListDto.getAddDistributorDtoList();
		for (AddDistributorDto addDistributorDto : addDistributorDtoList) {
			Long userId = addDistributorDto.getUserId();
			MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);
			List<MDistributionRatioEntity> mDistributionRatioList = mDistributionRatioMapper
					.getByTenantId(addDistributorDto.getTenantId());
			MDistributionRatioEntity lowestLevel = mDistributionRatioList.get(0);
			MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();
			mDistributionLevelModRecord.setUserId(addDistributorDto.getUserId());
			mDistributionLevelModRecord.setStatus(VALID);
			mDistributionLevelModRecord.setRatio(lowestLevel.getRatio());
			mDistributionLevelModRecord.setModifiedUserId(addDistributorDto.getAdminUserId());
			mDistributionLevelModRecord.setBeforeModifiedLevel(latestOne.getAfterModifiedLevel());
			mDistributionLevelModRecord.setBeforeModifiedLevelName(latestOne.getAfterModifiedLevelName());
			mDistributionLevelModRecord.setAfterModifiedLevel(lowestLevel.getSort());
			mDistributionLevelModRecord.setAfterModifiedLevelName(lowestLevel.getLevelDescri());
			// Experience is reset to the lowest level's threshold instead of keeping the user's
			// accumulated amount.
			mDistributionLevelModRecord.setCurrentExperience(lowestLevel.getConsumeThreshold());
			mDistributionLevelModRecord.setPhone(addDistributorDto.getPhone());
			mDistributionLevelModRecord.setPersonalRatio("0");
			mDistributionLevelModRecord.setNickname(addDistributorDto.getNickname());
			mDistributionLevelModRecord.setAvatar(addDistributorDto.getAvatar());
			mDistributionLevelModRecord.setTenantId(addDistributorDto.getTenantId());
			mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecord);
			latestOne.setStatus(EXPIRE);
			mDistributionLevelModRecordMapper.update(latestOne);
		}
	}

	/**
	 * Freezing changes the status of the current record in place and inserts nothing, so the level
	 * history gets no new entry. A user without a record is only logged.
	 */
	@Override
	public void freeze(Long userId, Long adminUserId) {
		MDistributionLevelModRecordEntity mDistributionDistributorLevelModRecord = mDistributionLevelModRecordMapper
				.findLatestOne(userId);
		if (mDistributionDistributorLevelModRecord != null) {
			mDistributionDistributorLevelModRecord.setStatus(FREEZE);
			mDistributionDistributorLevelModRecord.setModifiedUserId(adminUserId);
			mDistributionLevelModRecordMapper.update(mDistributionDistributorLevelModRecord);
		} else {
			log.info("分销 找不到该用户的数据冻结失败");
		}
	}

	/**
	 * Admin sets users to explicit levels. The ratio list is fetched once for the tenant, and each
	 * user's new record copies the previous record, then takes ratio, level name, sort and
	 * threshold experience from the chosen level before the old record is expired.
	 */
	@Override
	public void updateCurrentLevel(UpdateCurrentLevelListVo updateCurrentLevelListVo) {
		MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();
		List<MDistributionRatioEntity> mDistributionRatioList = mDistributionRatioMapper
				.getByTenantId(updateCurrentLevelListVo.getTenantId());
		for (UpdateCurrentLevelVo updateCurrentLevelVo : updateCurrentLevelListVo.getUpdateCurrentLevelVos()) {
			Long userId = updateCurrentLevelVo.getUserId();
			Integer sort = updateCurrentLevelVo.getSort();
			MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);
			BeanUtils.copyProperties(latestOne, mDistributionLevelModRecord);
			// The level is found by position, not by matching sort: sort 3 reads index 2. This
			// matches only when the tenant's sorts run 1 to n in list order, and sort 0 or a value
			// above the list size throws IndexOutOfBoundsException.
			MDistributionRatioEntity currentLevel = mDistributionRatioList.get(sort - 1);
			mDistributionLevelModRecord.setUserId(userId);
			mDistributionLevelModRecord.setStatus(VALID);
			mDistributionLevelModRecord.setRatio(currentLevel.getRatio());
			mDistributionLevelModRecord.setModifiedUserId(updateCurrentLevelListVo.getAdminUserId());
			mDistributionLevelModRecord.setBeforeModifiedLevel(latestOne.getAfterModifiedLevel());
			mDistributionLevelModRecord.setBeforeModifiedLevelName(latestOne.getAfterModifiedLevelName());
			// The new record keeps the previous record's creation time.
			mDistributionLevelModRecord.setCreateTime(latestOne.getCreateTime());
			mDistributionLevelModRecord.setAfterModifiedLevel(currentLevel.getSort());
			mDistributionLevelModRecord.setAfterModifiedLevelName(currentLevel.getLevelDescri());
			mDistributionLevelModRecord.setCurrentExperience(currentLevel.getConsumeThreshold());
			mDistributionLevelModRecord.setPhone(latestOne.getPhone());
			mDistributionLevelModRecord.setPersonalRatio(latestOne.getPersonalRatio());
			mDistributionLevelModRecord.setNickname(latestOne.getNickname());
			mDistributionLevelModRecord.setAvatar(latestOne.getAvatar());
			mDistributionLevelModRecord.setTenantId(latestOne.getTenantId());
			mDistributionLevelModRecord.setFatherUserId(latestOne.getFatherUserId());

			mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecord);
			latestOne.setStatus(EXPIRE);
			mDistributionLevelModRecordMapper.update(latestOne);
		}
	}

	/**
	 * Linear scan that returns the last entry whose sort equals level, or null when none matches.
	 * Example: sorts [1,2,3] and level 2 returns the second entry; level 0 returns null.
	 */
	private MDistributionRatioEntity findDistributionRatio(List<MDistributionRatioEntity> mDistributionRatioList,
														   Integer level) {
		MDistributionRatioEntity currentLevel = null;
		for (MDistributionRatioEntity e : mDistributionRatioList) {
			if (e.getSort().equals(level)) {
				currentLevel = e;
			}
		}
		return currentLevel;
	}



	/**
	 * Sets a user-specific rebate ratio. The return value is true when the ratio is rejected and
	 * false when it was saved. Rejection happens when checkCurrentPersonalRatio finds the ratio
	 * above a higher level's ratio; otherwise a copy of the current record with the new personal
	 * ratio and admin id is inserted and the old one expired.
	 */
	@Override
	public boolean updateCurrtenRebateRatio(UpdateCurrtenRebateRatioVo updateCurrtenRebateRatioVo) {
		String ratio = updateCurrtenRebateRatioVo.getRatio();
		Long userId = updateCurrtenRebateRatioVo.getUserId();
		MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);
		boolean flag = checkCurrentPersonalRatio(ratio, updateCurrtenRebateRatioVo.getTenantId(),
				latestOne.getAfterModifiedLevel());
		// True here means rejected, and nothing is written.
		if (flag) {
			return flag;
		}
		MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();
		BeanUtils.copyProperties(latestOne, mDistributionLevelModRecord);
		mDistributionLevelModRecord.setPersonalRatio(ratio);
		mDistributionLevelModRecord.setModifiedUserId(updateCurrtenRebateRatioVo.getAdminUserId());
		mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecord);
		latestOne.setStatus(EXPIRE);
		mDistributionLevelModRecordMapper.update(latestOne);
		return flag;
	}

	/**
	 * Returns true when personalRatio is strictly greater than the ratio of any level from index
	 * currentLevel up to, but not including, the last entry. With 1-based sorts at index sort-1,
	 * that starts at the level above the user's. Example: ratios [5,8,10,12] and currentLevel 1
	 * check 8 and 10, so 9 is rejected and 7 passes. A currentLevel at or beyond the list size
	 * checks nothing and returns false. Ratio strings must parse as BigDecimal, or a
	 * NumberFormatException is thrown.
	 */
	private boolean checkCurrentPersonalRatio(String personalRatio, Long tenantId, Integer currentLevel) {
		boolean flag = false;
		BigDecimal personalRatioValue = new BigDecimal(personalRatio);
		List<MDistributionRatioEntity> mDistributionRatioList = mDistributionRatioMapper.getByTenantId(tenantId);

		for (int i = currentLevel; i < mDistributionRatioList.size(); i++) {
			// Stops before the final entry, so the top level's ratio is never compared.
			if (i == mDistributionRatioList.size() - 1) {
				break;
			}
			MDistributionRatioEntity e = mDistributionRatioList.get(i);
			String ratio = e.getRatio();
			BigDecimal tempRatioValue = new BigDecimal(ratio);
			// compareTo returns 1 only for a strictly larger value, so a personal ratio equal to a
			// level ratio is accepted.
			if (personalRatioValue.compareTo(tempRatioValue) == 1) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public PageResult getDistributorList(GetDistributorListVo getDistributorListVo) {
		return null;
	}

	/**
	 * A currentPage of -1 skips PageHelper, so the mapper returns all matching rows and PageInfo
	 * reports totals for the full list.
	 */
	@Override
	public PageResult<List<MDistributionLevelModRecordEntity>> getListByCondition(GetDistributorListVo getDistributorListVo) {
		// PageHelper.startPage applies only to the next query on this thread, so it must come
		// immediately before the mapper call.
		if (getDistributorListVo.getCurrentPage() != -1) {
			PageHelper.startPage(getDistributorListVo.getCurrentPage(), getDistributorListVo.getPageSize());
		}
		List<MDistributionLevelModRecordEntity> mDistributionDistributorEntityList = mDistributionLevelModRecordMapper
				.getListByCondition(getDistributorListVo);
		PageInfo page = new PageInfo(mDistributionDistributorEntityList);

		return new PageResult(mDistributionDistributorEntityList, getDistributorListVo.getCurrentPage(),
				getDistributorListVo.getPageSize(), page.getTotal(), page.getPages());
	}

	/**
	 * Paged admin list of distributors, enriched with level name, fan count, level ratio and
	 * commission figures. The commission source depends on the tenant's sharing setting: 2 reads
	 * the team rebate stored on the row, and any other value reads per-user order rebates in the
	 * requested order-time window.
	 */
	@Override
	public PageResult getDistributorListNew(GetDistributorListVo getDistributorListVo) {
		// Only getByGetDistributorListVo is paged; the ratio query that follows runs unpaged
		// because startPage is consumed by the first query.
		PageHelper.startPage(getDistributorListVo.getCurrentPage(), getDistributorListVo.getPageSize());
		List<MDistributionDistributorVo> byGetDistributorListVoList = mDistributionLevelModRecordMapper
				.getByGetDistributorListVo(getDistributorListVo);
		PageInfo page1 = new PageInfo(byGetDistributorListVoList);
		List<MDistributionRatioEntity> byTenantId = mDistributionRatioMapper
				.getByTenantId(getDistributorListVo.getTenantId());
		/**
		 * 1.查询分销用户授权列表
		 * 2.判断是否有分销用户
		 * 3.不存在分销用户：返回空列表
		 * 4.有分销用户：查询分销用户的冻结佣金、当前佣金、累计佣金
		 */
		if (CollectionUtils.isEmpty(byGetDistributorListVoList)){
			// No distributors on this page returns an empty result with PageHelper's totals,
			// before settings and commission queries run.
			return new PageResult(byGetDistributorListVoList, getDistributorListVo.getCurrentPage(),
					getDistributorListVo.getPageSize(), page1.getTotal(), page1.getPages());
		}
		MDistributionTenantSetting load = mDistributionTenantSettingMapper
				.load(getDistributorListVo.getTenantId());
		List<String> userIdList = byGetDistributorListVoList.stream().distinct().map(x -> x.getUserId()).collect(Collectors.toList());
		// 分销用户冻结佣金：分销提现表，status=1
		List<DistributionWithdrawalPriceSumVo> distributionWithdrawalPriceSumVoList = distributionWithdrawalDao.getWithdrawalPriceSumByUserIdsAndStatus(Joiner.on(",").join(userIdList),1);
		// Collectors.toMap throws IllegalStateException if two sum rows share a user id, so the
		// withdrawal query must return at most one row per user. Users without a row are treated
		// as zero frozen commission below.
		Map<String, BigDecimal> distributionWithdrawalPriceByUserIdMap = distributionWithdrawalPriceSumVoList.stream()
				.collect(Collectors.toMap(x -> x.getUserId(), x -> x.getWithdrawalPrice()));

		// Returns per-user rebate figures limited to the start and end order times from the
		// request.
		Map<String, DistributionRebatePriceVo> distributionRebatePriceVoMap = mDistributionConsumerOrdersService.getDistributionRebatePriceVoByUserId(getDistributorListVo.getTenantId(),userIdList,getDistributorListVo.getStartOrderTime(),getDistributorListVo.getEndOrderTime());
		log.info("===订单累计返佣:{}",distributionRebatePriceVoMap);

		for (MDistributionDistributorVo vo : byGetDistributorListVoList) {
			Integer level = vo.getLevel();
			// A level at or above the number of configured levels is clamped to the highest sort.
			// Example: three levels with sorts 1 to 3 and a row level of 5 gives 3, so the name
			// and ratio of the top level are shown.
			if (level >= byTenantId.size()) {
				level = byTenantId.stream().mapToInt(MDistributionRatioEntity::getSort).max().getAsInt();
			}

			MDistributionRatioEntity mDistributionRatioEntity = findDistributionRatio(byTenantId, level);
			if (mDistributionRatioEntity != null) {
				vo.setLevelName(mDistributionRatioEntity.getLevelDescri());
			}

			String userId = vo.getUserId();
			// Fan counts are queried once per row, so each page costs one extra query per
			// distributor.
			Integer fansNumByUserId = mDistributionLevelModRecordMapper.getFansNumByUserId(userId);
			vo.setFansSum(fansNumByUserId);
			// The displayed personal ratio is the level's ratio, and "0" when no level matches,
			// not the user's stored personal ratio.
			vo.setPersonalRatio(mDistributionRatioEntity == null ? "0" : mDistributionRatioEntity.getRatio());
			BigDecimal distributionWithdrawalPrice = distributionWithdrawalPriceByUserIdMap.get(userId);
			BigDecimal frozenCommission = Objects.isNull(distributionWithdrawalPrice)? BigDecimal.ZERO:distributionWithdrawalPrice;
			BigDecimal toBeSettledCommission = BigDecimal.ZERO;

			//判断是否团队模式，设置佣金
			BigDecimal currentCommission;
			BigDecimal cumulativeCommission;
			// Team mode: current commission is the row's team rebate and cumulative adds frozen
			// withdrawals to it. Example: team rebate 30 and frozen 20 give cumulative 50.
			// To-be-settled stays zero in this mode.
			if (load.getSharing()==2){
				currentCommission = vo.getTeamRebate();
				cumulativeCommission = currentCommission.add(frozenCommission);
			}else{
			//个人分销模式
				DistributionRebatePriceVo distributionRebatePriceValue = distributionRebatePriceVoMap.get(userId);
				// Personal mode: a user missing from the rebate map gets zero for current,
				// cumulative and to-be-settled commission.
				currentCommission = Objects.isNull(distributionRebatePriceValue)? BigDecimal.ZERO:distributionRebatePriceValue.getLastRebate();
				cumulativeCommission = Objects.isNull(distributionRebatePriceValue)? BigDecimal.ZERO:distributionRebatePriceValue.getRebate();
				toBeSettledCommission = Objects.isNull(distributionRebatePriceValue)? BigDecimal.ZERO:distributionRebatePriceValue.getToBeSettledCommission();
			}
			// 冻结佣金:分销提现表去总金额状态：已申请
			vo.setCurrentCommission(currentCommission);
			vo.setFrozenCommission(frozenCommission);
			vo.setToBeSettledCommission(toBeSettledCommission);
			vo.setCumulativeCommission(cumulativeCommission);
		}

		return new PageResult(byGetDistributorListVoList, getDistributorListVo.getCurrentPage(),
				getDistributorListVo.getPageSize(), page1.getTotal(), page1.getPages());
	}

	@Override
	public int getTotalFans(Long tenantId) {
		return mDistributionLevelModRecordMapper.getTotalFanNumberByTenantId(tenantId);
	}

	/**
	 * Turns each level into its own single-entry map of sort to level name, giving a list such as
	 * [{1=name1},{2=name2}] in the order the mapper returns levels.
	 */
	@Override
	public List getRebateLevels(Long tenantId) {
		List<MDistributionRatioEntity> list = mDistributionRatioMapper.getByTenantId(tenantId);
		List<Map> list2 = new ArrayList<>();
		for (MDistributionRatioEntity e : list) {
			Map map = new HashMap<>();
			map.put(e.getSort(), e.getLevelDescri());
			list2.add(map);
		}
		return list2;
	}

	/**
	 * One page of the users returned by getNotDistributorList for the tenant, optionally filtered
	 * by selectText. PageHelper makes the mapper return a Page, which carries total and page
	 * count.
	 */
	@Override
	public PageResult<List<MDistributionDistributorVo>> getUserAll(Long tenantId, String selectText, Integer pageIndex, Integer pageSize) {
		PageHelper.startPage(pageIndex, pageSize);
		Page<MDistributionDistributorVo> notDistributorList = mDistributionLevelModRecordMapper
				.getNotDistributorList(tenantId, selectText);
		return new PageResult(notDistributorList.getResult(), pageIndex, pageSize, notDistributorList.getTotal(),
				notDistributorList.getPages());
	}

	/**
	 * Shop ranking for distribution. The remote shop service returns shops, then product counts
	 * from the rebate-ratio mapper and order counts and rebate sums from consumer orders are
	 * merged in by shop id. Missing values default to zero, the list is sorted in memory, and
	 * PageUtil slices the requested page. Sort codes: 1 product count ascending, 2 rebate
	 * ascending, 3 product count descending, 4 and any other value rebate descending.
	 */
	@Override
	public PageResult<List<ShopAllVo>> getShopAll(Long tenantId, String selectText, Integer cityId, Integer pageIndex,
			Integer pageSize, Integer sort) {

		// The shop service receives pageIndex and pageSize too; the total reported at the end is
		// the size of the list returned here.
		List<ShopAllVo> listShop = baseShopService.getListShop(tenantId, selectText, cityId, pageIndex, pageSize);
		BigDecimal decimal = BigDecimal.ZERO;
		if (listShop != null && listShop.isEmpty() == false) {
			List<Long> shopIds = listShop.stream().map(x -> x.getId()).collect(Collectors.toList());
			List<GetByShopVo> byShop = mShopRebateRatioMapper.getByShop(shopIds);

			// Nested loops match rows to shops by id, costing rows times shops comparisons.
			for (GetByShopVo getByShopVo : byShop) {
				for (ShopAllVo shopAllVo : listShop) {
					if (getByShopVo.getShopId().equals(shopAllVo.getId())) {
						shopAllVo.setCommodity((long) getByShopVo.getCount().intValue());
					}
				}
			}

			List<GetByShopVo> getByShopVos = mShopConsumerOrdersMapper.getByShop(shopIds);
			if (getByShopVos != null && getByShopVos.size() != 0) {
				for (GetByShopVo getByShopVo : getByShopVos) {

					for (ShopAllVo shopAllVo : listShop) {
						if (getByShopVo.getShopId().equals(shopAllVo.getId())) {
							shopAllVo.setDistributionOrder((long) getByShopVo.getCount().intValue());
							shopAllVo.setRebate(getByShopVo.getRebate());
						}
					}
				}
			}
			List<ShopAllVo> collect = null;
			for (ShopAllVo shopAllVo : listShop) {
				if (shopAllVo.getCommodity() == null || shopAllVo.getCommodity().equals("")) {
					shopAllVo.setCommodity(0L);
				}
				if (shopAllVo.getDistributionOrder() == null || shopAllVo.getDistributionOrder().equals("")) {
					shopAllVo.setDistributionOrder(0L);
				}
				// rebateFlag is a Double copy of the rebate used only as the sort key; a missing
				// rebate becomes 0 in both fields.
				if (shopAllVo.getRebate() == null) {
					shopAllVo.setRebateFlag(0D);
					shopAllVo.setRebate(BigDecimal.ZERO);
				} else {
					BigDecimal rebate = shopAllVo.getRebate();
					shopAllVo.setRebateFlag(Double.valueOf(rebate.toString()));
				}
			}

			if (sort == 1) {
				collect = listShop.stream().sorted(Comparator.comparing(ShopAllVo::getCommodity))
						.collect(Collectors.toList());
			} else if (sort == 2) {
				collect = listShop.stream().sorted(Comparator.comparing(ShopAllVo::getRebateFlag))
						.collect(Collectors.toList());
			} else if (sort == 3) {
				collect = listShop.stream().sorted(Comparator.comparing(ShopAllVo::getCommodity).reversed())
						.collect(Collectors.toList());
			} else if (sort == 4) {
				collect = listShop.stream().sorted(Comparator.comparing(ShopAllVo::getRebateFlag).reversed())
						.collect(Collectors.toList());
			} else {
				collect = listShop.stream().sorted(Comparator.comparing(ShopAllVo::getRebateFlag).reversed())
						.collect(Collectors.toList());
			}
			// PageUtil slices the sorted list for pageIndex and pageSize.
			List listResult = PageUtil.startPage(collect, pageIndex, pageSize);
			// Page count rounds up: 23 shops with pageSize 10 gives ceil(2.3) = 3.
			int pages = (int) Math.ceil((double) collect.size() / pageSize);
			return new PageResult(listResult, pageIndex, pageSize, collect.size(), pages);
		}
		return new PageResult(new ArrayList<>(), pageIndex, pageSize, 0L, 0);
	}

	@Override
	public List<ShopAllVo> getCityAll(Long tenantId) {
		return baseShopService.getListCity(tenantId);
	}

	/**
	 * Restores VALID on the current record in place, whatever its previous status. A user with no
	 * record is silently ignored.
	 */
	@Override
	public void unfreeze(Long userId, Long adminUserId) {
		MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);
		if (latestOne != null) {
			latestOne.setStatus(VALID);
			latestOne.setModifiedUserId(adminUserId);
			mDistributionLevelModRecordMapper.update(latestOne);
		}
	}

	/**
	 * Paged product details for one shop with the given filter and sort. For each row, the SKU's
	 * images are fetched remotely and the first image URL is used; a SKU without images keeps its
	 * img unset. This is one remote call per row.
	 */
	@Override
	public PageResult<List<ShopDetailsVo>> getShopDetails(Long shopId, String selectText, Integer pageIndex,
			Integer pageSize, Integer sort) {
		PageHelper.startPage(pageIndex, pageSize);
		Page<ShopDetailsVo> pageResult = mShopConsumerOrdersMapper.getShopDetails(shopId, selectText, sort);
		// A null page, a null result list or an empty page all return an empty result with zero
		// totals.
		if (pageResult != null && pageResult.getResult() != null && pageResult.getResult().size() > 0) {
			List<MSkuImgEntity> bySkuId2 = null;
			for (ShopDetailsVo shopDetailsVo : pageResult.getResult()) {
				String skuViewId = shopDetailsVo.getSkuViewId();
				bySkuId2 = mSkuImgService.getBySkuId2(skuViewId);
				if (!CollectionUtils.isEmpty(bySkuId2)) {
					shopDetailsVo.setImg(bySkuId2.get(0).getImgUrl());
				}
			}
			return new PageResult(pageResult.getResult(), pageIndex, pageSize, pageResult.getTotal(),
					pageResult.getPages());
		}
		return new PageResult(new ArrayList<>(), pageIndex, pageSize, 0L, 0);
	}

	/**
	 * Creates an initial level record for every user of the tenant, based on the sum of their
	 * distribution consumer-order fees. Example: orders of 40 and 60 give 100 experience and the
	 * level findLevel picks for 100. Before-level is 0 for everyone. It returns the number of
	 * users processed, which is also the number of inserts.
	 */
	@Override
	public int batchInitDistributionLevelModRecord(Long tenantId) {
		List<MUserVo> users = baseMUserService.getByTenantId(tenantId);
		List<MDistributionRatioEntity> mDistributionRatioList = mDistributionRatioMapper.getByTenantId(tenantId);
		users.forEach(e -> {
			List<MDistributionConsumerOrdersEntity> mDistributionConsumerOrdersList = mDistributionConsumerOrdersMapper
					.getByUserId(e.getId());

			BigDecimal totalFee = BigDecimal.ZERO;
			if (mDistributionConsumerOrdersList != null && mDistributionConsumerOrdersList.size() != 0) {
				for (MDistributionConsumerOrdersEntity e0 : mDistributionConsumerOrdersList) {
					totalFee = totalFee.add(e0.getConsumerFee());
				}
			}

			// A result of 0 means the total reached no level, and the record gets ratio "0" and
			// level 0.
			int levelIndex = distributionCalculationService.findLevel(mDistributionRatioList, totalFee);
			MDistributionLevelModRecordEntity mDistributionLevelModRecord = new MDistributionLevelModRecordEntity();
			mDistributionLevelModRecord.setUserId(e.getId());
			mDistributionLevelModRecord.setStatus(VALID);
			if (levelIndex == 0) {
				mDistributionLevelModRecord.setRatio("0");
				mDistributionLevelModRecord.setAfterModifiedLevel(0);
				mDistributionLevelModRecord.setAfterModifiedLevelName("");
			} else {
				MDistributionRatioEntity mDistributionRatioEntity = mDistributionRatioList.get(levelIndex - 1);
				mDistributionLevelModRecord.setRatio(mDistributionRatioEntity.getRatio());
				mDistributionLevelModRecord.setAfterModifiedLevel(mDistributionRatioEntity.getSort());
				mDistributionLevelModRecord.setAfterModifiedLevelName(mDistributionRatioEntity.getLevelDescri());
			}

			mDistributionLevelModRecord.setCurrentExperience(totalFee);
			mDistributionLevelModRecord.setBeforeModifiedLevel(0);
			mDistributionLevelModRecord.setBeforeModifiedLevelName("");
			mDistributionLevelModRecord.setPhone(e.getPhone());
			mDistributionLevelModRecord.setNickname(e.getNickName());
			mDistributionLevelModRecord.setAvatar(e.getAvatar());
			mDistributionLevelModRecord.setTenantId(e.getTenantId());
			mDistributionLevelModRecordMapper.insert(mDistributionLevelModRecord);
		});
		return users.size();
	}

	/**
	 * Maps each requested order view id to its rebate. Ids with no matching row get zero, and when
	 * several rows match, the first one wins. Duplicate input ids collapse into one map key.
	 */
	@Override
	public Map<String, BigDecimal> getRebateExpenses(List<String> orderViewIds) {
		Map<String, BigDecimal> map = new HashMap<>();
		List<MShopConsumerOrdersVo> rebateExpenses = mShopConsumerOrdersMapper.getRebateExpenses(orderViewIds);
		for (String orderViewId : orderViewIds) {
			BigDecimal rebate = BigDecimal.ZERO;
			// An empty or null query result maps every id to zero without scanning.
			if (rebateExpenses == null || rebateExpenses.size() == 0) {
				map.put(orderViewId, rebate);
				continue;
			}
			for (MShopConsumerOrdersVo o : rebateExpenses) {
				BigDecimal rebateTemp = o.getRebate();
				if (o.getOrderViewId().equals(orderViewId)) {
					rebate = rebateTemp;
					break;
				}
			}
			map.put(orderViewId, rebate);
		}
		return map;
	}

	/**
	 * Decides whether a user qualifies as a sales customer under the tenant's salesThreshold.
	 * Value 1 qualifies everyone. Value 2 needs total consumption at or above consumptionAmount.
	 * Value 3 needs stored balance at or above it, with no balance counted as zero. Value 5 needs
	 * an explicit distribution-user entry. A null user, missing settings or any other value
	 * returns false.
	 */
	@Override
	public Boolean isSellCustomers(Long tenantId, String userId) {
		if (userId == null) {
			return false;
		}

		// 查询这个租户的配置【成为销客的条件】
		MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
		if (null == load) {
			return false; // 如果查询到没有配置，就直接返回
		}

		Byte salesThreshold = load.getSalesThreshold();
		// For value 2, userId must be numeric because it is parsed with Long.valueOf.
		if (salesThreshold.byteValue() == 1) {
			return true;
		}
		if (salesThreshold.byteValue() == 2) {
			BigDecimal consumptionAmount = load.getConsumptionAmount();
			BigDecimal consumptionPirce = mOrderService.getByConsumptionPirce(Long.valueOf(userId), tenantId);
			// compareTo greater than -1 means greater or equal. Example: consumptionAmount 100
			// with consumption 100 qualifies, and 99.99 does not.
			if (consumptionPirce.compareTo(consumptionAmount) > -1) {
				return true;
			} else {
				return false;
			}
		}
		if (salesThreshold.byteValue() == 3) { // 租户配置充值金额
			BigDecimal consumptionAmount = load.getConsumptionAmount();
			BigDecimal storedPirce = accountBalanceDetailsMapper.findStoredPirce(tenantId, userId);
			if (null == storedPirce) {
				storedPirce = BigDecimal.ZERO;
			}
			if (storedPirce.compareTo(consumptionAmount) > -1) {
				return true;
			} else {
				return false;
			}
		}
		// Only the presence of a distribution-user entry counts here; no amount is checked.
		if (salesThreshold.byteValue() == 5) { // 租户配置为指定用户成为销客
			DistributionUserVo distributionUserVo = distributionUserService.getByTenantIdAndUserId(tenantId, userId);
			if(Objects.nonNull(distributionUserVo)) return true;
		}
		return false;
	}

	/**
	 * Same test as the two-argument overload, but money is added to the user's existing
	 * consumption or stored balance first, to check whether a pending amount would make the user
	 * qualify. Example: stored 80 plus money 20 reaches a threshold of 100. This overload has no
	 * case for value 5, so that setting returns false here, and it has no null check on userId.
	 */
	@Override
	public Boolean isSellCustomers(Long tenantId, String userId, BigDecimal money) {
		// 查询这个租户的配置【成为销客的条件】
		MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
		if (null == load) {
			return false; // 如果查询到没有配置，就直接返回
		}

		Byte salesThreshold = load.getSalesThreshold();
		if (salesThreshold.byteValue() == 1) {
			return true;
		}
		if (salesThreshold.byteValue() == 2) {
			BigDecimal consumptionAmount = load.getConsumptionAmount();
			BigDecimal consumptionPirce = mOrderService.getByConsumptionPirce(Long.valueOf(userId), tenantId);
			// The pending amount is added before comparing, so reaching the threshold exactly
			// counts as qualifying.
			BigDecimal addPrices = consumptionPirce.add(money);
			if (addPrices.compareTo(consumptionAmount) > -1) {
				return true;
			} else {
				return false;
			}
		}
		if (salesThreshold.byteValue() == 3) { // 租户配置充值金额
			BigDecimal consumptionAmount = load.getConsumptionAmount();
			BigDecimal storedPirce = accountBalanceDetailsMapper.findStoredPirce(tenantId, userId);
			if (null == storedPirce) {
				storedPirce = BigDecimal.ZERO;
			}
			BigDecimal prices = storedPirce.add(money);
			if (prices.compareTo(consumptionAmount) > -1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Builds a status map for the client. isOpen is false when the user has no level record or the
	 * tenant has no settings. A user with a record who does not qualify gets isOpen true, guize
	 * false and a message describing the rule. A qualifying user gets guize true and a null value,
	 * and a stored isSales of 2 is switched to 1.
	 */
	@Override
	public HashMap<String, Object> isOpenDistribution(Long userId, Long tenantId) {
		HashMap<String, Object> hashMap = new HashMap<>(2);
		// 查询用户是否在销客表
		MDistributionLevelModRecordVo distributionVO = mDistributionLevelModRecordMapper.getByUser(userId);
		if (distributionVO == null) {
			hashMap.put("isOpen", false);
			return hashMap;
		}
		// isOpen is set before the eligibility check; the missing-settings branch below overwrites
		// it with false.
		hashMap.put("isOpen", true);
		// 判断是否是销客
		if (!this.isSellCustomers(tenantId, distributionVO.getUserId().toString())) {
			MDistributionTenantSetting settingLoad = mDistributionTenantSettingMapper.load(tenantId);
			if (settingLoad == null) {
				hashMap.put("isOpen", false);
				return hashMap;
			}
			// The message depends on salesThreshold: 2 names the consumption amount, values listed
			// in MDistributionTenantSetting.salesThresholdList name the stored-balance amount, 5
			// describes the designated-user rule, and anything else leaves an empty string.
			String value = "";
			// type = 1;code = '开启分销就可以变成销客，无须满足其他条件')
			// type =2;code = '当累计消费金额满XX元可成为销客’)
			// type= 3;code = '当用户账户储值金额>=XX元可成为销客')
			if (settingLoad.getSalesThreshold().toString().equals("2")) {
				value = "当用户消费金额满" + settingLoad.getConsumptionAmount() + "元可成为销客";
			} else if (MDistributionTenantSetting.salesThresholdList
					.contains(settingLoad.getSalesThreshold().intValue())) {
				value = "当用户账户储值金额>=" + settingLoad.getConsumptionAmount() + "元可成为销客";
			} else if(settingLoad.getSalesThreshold().toString().equals("5")) {
				value="当前销客规则为指定用户可成为销客";
			}
			hashMap.put("guize", false);
			hashMap.put("value", value);
			return hashMap;
		}
		// 1是销客，2不是销客
		if (distributionVO.getIsSales() == 2) {
			// The update entity carries only the record id and isSales.
			mDistributionLevelModRecordMapper
					.update(MDistributionLevelModRecordEntity.builder().id(distributionVO.getId()).isSales(1).build());
		}
		hashMap.put("guize", true);
		hashMap.put("value", null);
		return hashMap;
	}

	/**
	 * Returns the user's distribution view with a status code. The code is -1 when the user has no
	 * record. It is 1 when the user does not qualify, with a reason map holding the threshold's
	 * display text and amount. It is 2 when the user qualifies, with rebate totals filled in. The
	 * method returns null when the user has a record but the tenant has no settings.
	 */
	@Override
	public MDistributionLevelModRecordVo selectSalesUser(Long userId, Long tenantId) {
		// 查询当前用户的分销信息
		MDistributionLevelModRecordVo distributionVO = mDistributionLevelModRecordMapper.getByUser(userId);
		if (distributionVO == null) {
			return MDistributionLevelModRecordVo.builder().distributionCode(-1).build();
		}
		// 是否是销客，不是的话查询出租户设置字段
		if (!this.isSellCustomers(tenantId, distributionVO.getUserId().toString())) {
			MDistributionTenantSetting settingLoad = mDistributionTenantSettingMapper.load(tenantId);
			if (settingLoad == null) {
				return null;
			}
			HashMap<String, Object> notHashMap = new HashMap<>();
			// DistributionSettingEnum.getByValue maps the numeric threshold to its display text;
			// getDisplay is called on the result directly.
			notHashMap.put("type", DistributionSettingEnum.getByValue(settingLoad.getSalesThreshold().intValue()).getDisplay());

			// type = 1;code = '开启分销就可以变成销客，无须满足其他条件')
			// type =2;code = '当累计消费金额满XX元可成为销客’)
			// type= 3;code = '当用户账户储值金额>=XX元可成为销客')
			notHashMap.put("value", settingLoad.getConsumptionAmount());
			return MDistributionLevelModRecordVo.builder().distributionCode(1).notSalesReason(notHashMap).build();
		}
		// 是销客，返回累计收益、待结算收益以及总收益
		BigDecimal disCumulativeRebate = mDistributionConsumerOrdersMapper.getDisCumulativeRebateSumRebateByParentId(userId, tenantId);
		// Pending rebate sum for orders where this user is the parent, alongside the cumulative
		// sum queried just above.
		BigDecimal disStayRebate = mDistributionConsumerOrdersMapper.getDisStayRebateSumRebateByParentId(userId, tenantId);
		// Total rebate is cumulative plus pending. Example: 120 cumulative and 30 pending give
		// 150.
		BigDecimal totalRebate =  disCumulativeRebate == null ? BigDecimal.ZERO : disCumulativeRebate.add(disStayRebate == null ? BigDecimal.ZERO : disStayRebate);
		distributionVO.setCumulativeRebate(disCumulativeRebate == null ? BigDecimal.ZERO : disCumulativeRebate);
		distributionVO.setStayRebate(disStayRebate == null ? BigDecimal.ZERO : disStayRebate);
		distributionVO.setTotalRebate(totalRebate);
		distributionVO.setDistributionCode(2);
		return distributionVO;
	}

	/**
	 * Enrols the user as a distributor directly. It returns -2 when the tenant has no settings or
	 * flag is 2, -1 when the user already has a record, and -3 when the tenant has no levels;
	 * otherwise it returns the insert result. The level comes from the user's total consumption,
	 * and isSales records whether the user qualifies right now.
	 */
	@Override
	public int saveSalesUser(Long userId, Long tenantId) {
		MDistributionLevelModRecordVo distributionVO = mDistributionLevelModRecordMapper.getByUser(userId);
		MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
		// The settings check runs before the existing-record check, so a tenant with distribution
		// off returns -2 even for users already enrolled.
		if (load == null || load.getFlag() == 2) {
			log.info("该租户没有配置分销设置或者没有开启分销 直接返回");
			return -2;
		}
		if (distributionVO != null) {
			return -1;
		}
		List<MDistributionRatioEntity> ratioEntity = mDistributionRatioMapper.getByTenantId(tenantId);
		if (CollectionUtils.isEmpty(ratioEntity)) {
			log.info("该租户没有配置分销等级");
			return -3;
		}
		BigDecimal consumptionPirce = mOrderService.getByConsumptionPirce(userId, tenantId);
		int level = distributionCalculationService.findLevel(ratioEntity, consumptionPirce);
		// The findLevel result is matched against sort here, not used as a list position. A result
		// of 0 matches nothing and gives an empty level name.
		String levelDescri = ratioEntity.stream().filter(f -> f.getSort().equals(level)).findFirst().map(MDistributionRatioEntity::getLevelDescri).orElse("");
		// 查询用户信息
		MUserVo userById = baseMUserService.selectByUserId(userId);
		// 是否能成为销客
		this.isSellCustomers(tenantId, userId.toString());

		// The same level and name fill both the before and after fields, since this is the user's
		// first record.
		MDistributionLevelModRecordEntity distributionBuild = MDistributionLevelModRecordEntity.builder()
				.userId(userId)
				.createTime(new Date())
				.updateTime(new Date())
				.status(1)
				.beforeModifiedLevel(level)
				.afterModifiedLevel(level)
				.beforeModifiedLevelName(levelDescri)
				.afterModifiedLevelName(levelDescri)
				.currentExperience(consumptionPirce)
				.phone(userById.getPhone())
				.nickname(userById.getNickName())
				.avatar(userById.getAvatar())
				.tenantId(tenantId)
				// 1是销客，2不是销客
				.isSales(this.isSellCustomers(tenantId, userId.toString()) ? 1 : 2)
				.isSalesCreatTime(new Date())
				.build();

		// In team mode, a user without a team relation becomes the root of a new team with parent
		// 0, an empty parent path and a freshly generated team view id.
		if (load.getSharing() == 2) {
			// 查询是否插入过团队表 如果没有插入团队表
			MDistributionTeamRelationDto teamRelationDaoByUserId = mDistributionTeamRelationDao.getByUserId(userId);
			if (teamRelationDaoByUserId == null) {
				mDistributionTeamRelationDao.insertSelective(MDistributionTeamRelationDto.builder()
						.userId(userId)
						.createTime(new Date())
						.parentPath("")
						.parentId(0L)
						.status(1)
						.tenantId(tenantId)
						.teamViewId(UniqueKeyGenerator.generateViewId().toString())
						.build());
			}
		}
		// The team relation is written before the level record, and both belong to the same
		// transaction.
		return mDistributionLevelModRecordMapper.insert(distributionBuild);
	}

	/**
	 * Enrols a user who arrived through an inviter's share or poster, and returns 1-style insert
	 * results only on enrolment and 0 in every other case. The inviter becomes fatherUserId only
	 * if the user has no consumption yet and, when inviteRelationship is 1, registered no more
	 * than 90 days ago. A user who already has a record for the tenant is left unchanged.
	 */
	@Override
	public int inviteSalesUser(Long userId, Long tenantId, Long fathersUserId, String posterId) {
		log.info("分销 微信分享扫码 进入销客表开始--" + userId, tenantId, fathersUserId);
		MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
		if (load == null || load.getFlag() == 2) {
			log.info("该租户没有配置分销设置 直接返回");
			return 0;
		}
		// 用户是否有消费
		BigDecimal consumptionPrice = mOrderService.getByConsumptionPirce(userId, tenantId);
		// isSalesBoolean decides whether the inviter is bound as parent; despite its name, it is
		// not the sales-customer flag.
		Boolean isSalesBoolean = true;
		if (consumptionPrice.compareTo(BigDecimal.ZERO) > 0) { // 用户有过消费，不绑定邀请关系
			isSalesBoolean = false;
		}
		// 查询用户信息
		MUserVo userById = baseMUserService.selectByUserId(userId);
		// A user unknown to the user service ends the call before the poster count changes.
		if (userById == null) {
			log.info("分销  没有查询到该用户分享失败");
			return 0;
		}
		// The poster's invitation count is increased before the existing-record check, so a scan
		// by an already-enrolled user is still counted.
		if (StringUtils.isNotBlank(posterId)) {
			// 邀请数量+1
			distributionPosterDao.invitationNumIncr(posterId);
		}
		// 按注册时间区分新老用户，老用户不绑定邀请关系
		if(load.getInviteRelationship() == 1) {
			// Days between registration and now; 90 days still binds and 91 does not.
			int differentDay = DateTimeUtil.differentDays(userById.getCreateTime(), new Date());
			if (differentDay > 90) { // 注册超过90天，不绑定邀请关系
				isSalesBoolean = false;
			}
		}
		
		// 查询是否在销客表
		MDistributionLevelModRecordVo distributionVO = mDistributionLevelModRecordMapper.getByUserAndTenantId(userId, tenantId);
		// Only users without a record for this tenant are enrolled; a user cannot be re-parented.
		if (distributionVO == null) {
			// 查询新的用户 然后插入销客表
			List<MDistributionRatioEntity> ratioEntity = mDistributionRatioMapper.getByTenantId(tenantId);
			if (CollectionUtils.isEmpty(ratioEntity)) {
				log.info("该租户没有配置分销等级");
				return 0;
			}
			// As in saveSalesUser, the level name is found by matching sort to the findLevel
			// result, with an empty name when nothing matches.
			int level = distributionCalculationService.findLevel(ratioEntity, consumptionPrice);
			String levelDescri = ratioEntity.stream().filter(f -> f.getSort().equals(level)).findFirst().map(MDistributionRatioEntity::getLevelDescri).orElse("");
			// 是否能成为销客
			Boolean sellCustomerBoolean = this.isSellCustomers(tenantId, userId.toString());

			MDistributionLevelModRecordEntity distributionBuild = MDistributionLevelModRecordEntity
					.builder()
					.userId(userId)
					.createTime(new Date())
					.updateTime(new Date())
					.status(1)
					.beforeModifiedLevel(level)
					.afterModifiedLevel(level)
					.beforeModifiedLevelName(levelDescri)
					.afterModifiedLevelName(levelDescri)
					.currentExperience(consumptionPrice)
					.phone(userById.getPhone())
					.nickname(userById.getNickName())
					.avatar(userById.getAvatar())
					.tenantId(tenantId)
					//用是否是销客【2是不是销客 1是 】
					.isSales(sellCustomerBoolean ? 1 : 2)
					.fatherUserId(isSalesBoolean ? fathersUserId : null)
					.isSalesCreatTime(sellCustomerBoolean ? new Date() : null)
					.build();

			// In team mode the new user joins the inviter's team only when the parent is bound and
			// the inviter has a team relation. Otherwise no team relation is written, unlike
			// saveSalesUser, which creates a root team.
			if (load.getSharing() == 2) {
				// 查询是否插入过团队表 如果没有插入团队表
				MDistributionTeamRelationDto teamRelationDaoByUserId = mDistributionTeamRelationDao.getByUserId(userId);
				if (teamRelationDaoByUserId == null) {
					// 查询父级用户所在团队的团队Id
					MDistributionTeamRelationDto parentTeamDto = isSalesBoolean ? mDistributionTeamRelationDao.getByUserId(fathersUserId) : null;
					// The child inherits the inviter's team view id and extends the path with the
					// inviter's id. Example: inviter path "7,12" and inviter id 15 give "7,12,15",
					// and a blank inviter path gives "15".
					if (parentTeamDto != null) {
						mDistributionTeamRelationDao.insertSelective(MDistributionTeamRelationDto.builder()
								.userId(userId)
								.createTime(new Date())
								.status(1)
								.parentId(fathersUserId)
								.parentPath(StringUtils.isBlank(parentTeamDto.getParentPath()) ? fathersUserId + ""
										: parentTeamDto.getParentPath() + "," + fathersUserId)
								.tenantId(tenantId)
								.teamViewId(parentTeamDto.getTeamViewId())
								.build());
					}
				}
			}
			// The level record is inserted after any team relation, inside the same transaction.
			return mDistributionLevelModRecordMapper.insert(distributionBuild);
		}
		log.info("该用户已经在销客表了  不能成为谁的粉丝了");
		return 0;
	}

	/**
	 * Returns the tenant's distributor count and a daily trend of new distributors. When both
	 * values are found in Redis, they are parsed from there. Otherwise they are queried and
	 * written to Redis with a 300-second expiry.
	 */
	@Override
	public DistributionUserNumberDTO selectDistributionUserNumTrend(Long tenantId) {
		int allDistributionUserNum = 0;
		List<ThirtyDaysTrendDTO> thirtyDaysTrendDTOList = new ArrayList<>();
		// Both cached strings must be non-blank for the Redis branch to be used; if either is
		// missing, both figures are recomputed.
		String allDistributionUserNumByRedis = RedisClientUtil.get("allDistributionUserNumzz" + tenantId);
		String thirtyDaysTrendDTOListByRedis = RedisClientUtil.get("thirtyDaysTrendDTOListzz" + tenantId);
		if(StringUtils.isNotBlank(allDistributionUserNumByRedis) && StringUtils.isNotBlank(thirtyDaysTrendDTOListByRedis)){
			allDistributionUserNum =Integer.parseInt(allDistributionUserNumByRedis);
			thirtyDaysTrendDTOList = JSON.parseArray(thirtyDaysTrendDTOListByRedis,ThirtyDaysTrendDTO.class);
		}else{
			// 获取该租户下分销用户总数
			allDistributionUserNum = mDistributionLevelModRecordMapper.getAllDistributionUserNum(tenantId);
			// 获取最近30天的趋势
			thirtyDaysTrendDTOList = mDistributionLevelModRecordMapper.getThirtyDaysDistributionUserNum(tenantId);
			// The count is stored as a decimal string and the trend as a fastjson JSON array,
			// which the Redis branch above parses back.
			RedisClientUtil.set("allDistributionUserNum" + tenantId,allDistributionUserNum+"");
			RedisClientUtil.setExpire("allDistributionUserNum" + tenantId,5*60);

			RedisClientUtil.set("thirtyDaysTrendDTOList" + tenantId, JSON.toJSONString(thirtyDaysTrendDTOList));
			RedisClientUtil.setExpire("thirtyDaysTrendDTOList" + tenantId,5*60);

		}
		// The first trend entry is taken as today's, so the trend must be ordered newest first and
		// must not be empty, or get(0) throws.
		return DistributionUserNumberDTO
				.builder()
				.allDistributionUserNum(allDistributionUserNum)
				.ThirtyDaysTrend(thirtyDaysTrendDTOList)
				// 查询当日新增的分销用户
				.addedTodayDistributionUserNum(thirtyDaysTrendDTOList.get(0).getAddUserNumber())
				.build();
	}

	/**
	 * Dashboard sales figures for orders from invited customers: the all-time total, day-over-day
	 * and week-over-week growth as percentages, and the average per sales day. A tenant whose
	 * total is zero gets all zeros without further queries.
	 */
	@Override
	public MDShareInvitationSaleMoneyDTO selectShareInvitationSaleMoney(Long tenantId) {
		// SimpleDateFormat is created per call and gives dates as yyyy-MM-dd strings, used as both
		// ends of one-day ranges.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 累计邀约关系客户产生的销售总额 累计消费金额

		BigDecimal totalSumConsumerFeeByTenantAndDay = mDistributionConsumerOrdersMapper.getSumConsumerFeeByTenantAndDay(tenantId, null, null);
		// 判断该租户在分销有无消费订单记录
		if (totalSumConsumerFeeByTenantAndDay.compareTo(BigDecimal.ZERO) == 0) {
			// Returns early so the growth and average divisions below never run with empty data.
			log.info("该租户在分销目前没有消费订单记录");
			return MDShareInvitationSaleMoneyDTO.builder()
					.ShareInvitationSaleTotalMoney(BigDecimal.ZERO)
					.dayOnDay(BigDecimal.ZERO)
					.weekOnWeek(BigDecimal.ZERO)
					.dailyAverageSaleMoney(BigDecimal.ZERO)
					.build();
		}
		// 获取昨天时间
		Date yesterdayDay = DateTimeUtil.addDay(new Date(), -1);
		// 获取七天前的时间
		Date sevenDayAgo = DateTimeUtil.addDay(new Date(), -7);

		// Passing the same date as start and end limits each sum to that single day.
		BigDecimal todaySumConsumerFeeByTenantAndDay = mDistributionConsumerOrdersMapper.getSumConsumerFeeByTenantAndDay(tenantId, sdf.format(new Date()), sdf.format(new Date()));
		// 昨日消费金额
		BigDecimal yesterdaySumConsumerFeeByTenantAndDay = mDistributionConsumerOrdersMapper.getSumConsumerFeeByTenantAndDay(tenantId, sdf.format(yesterdayDay), sdf.format(yesterdayDay));
		// 七天前消费金额
		BigDecimal sevenDayAgoSumConsumerFeeByTenantAndDay = mDistributionConsumerOrdersMapper.getSumConsumerFeeByTenantAndDay(tenantId, sdf.format(sevenDayAgo), sdf.format(sevenDayAgo));



		// 今天的消费金额-昨天的消费金额
		BigDecimal todaySubtractYesterday = todaySumConsumerFeeByTenantAndDay.subtract(yesterdaySumConsumerFeeByTenantAndDay);
		// 今天的消费金额-七天前的消费金额
		BigDecimal todaySubtractSeven = todaySumConsumerFeeByTenantAndDay.subtract(sevenDayAgoSumConsumerFeeByTenantAndDay);

		// 较昨日增长率
		BigDecimal dayOnday = BigDecimal.ZERO;
		// 较上周增长率
		BigDecimal weekOnWeek = BigDecimal.ZERO;
		// 今天与昨天的差额和昨天的消费金额都不为0
		if(todaySubtractYesterday.compareTo(BigDecimal.ZERO) != 0 && yesterdaySumConsumerFeeByTenantAndDay.compareTo(BigDecimal.ZERO) != 0){
			// Growth is rounded to two decimals half-up before it is multiplied by 100, so
			// percentages have whole-number precision. Example: today 150 and yesterday 100 give
			// 50/100 = 0.50, shown as 50.00; today 200 and yesterday 300 give -0.33, shown as
			// -33.00. A zero yesterday is skipped, which avoids division by zero and leaves growth
			// at zero.
			dayOnday = todaySubtractYesterday.divide(yesterdaySumConsumerFeeByTenantAndDay,2,BigDecimal.ROUND_HALF_UP);
		}
		// 今天与七天前的差额和七天前的消费金额都不为0
		if(todaySubtractSeven.compareTo(BigDecimal.ZERO) != 0 && sevenDayAgoSumConsumerFeeByTenantAndDay.compareTo(BigDecimal.ZERO) != 0){
			// Same calculation against the single day exactly seven days ago, not against a week's
			// total.
			weekOnWeek = todaySubtractSeven.divide(sevenDayAgoSumConsumerFeeByTenantAndDay,2,BigDecimal.ROUND_HALF_UP);
		}
		// 获取总消费天数
		int countByTenantId = mDistributionConsumerOrdersMapper.getCountMaxMinDayByTenantId(tenantId);
		// The daily average divides the all-time total by the count of days from the mapper,
		// rounded to two decimals half-up. Example: 1000 over 8 days gives 125.00; a zero count
		// gives zero.
		return MDShareInvitationSaleMoneyDTO.builder()
				// 累计消费金额
				.ShareInvitationSaleTotalMoney(totalSumConsumerFeeByTenantAndDay)
				// 较昨日增长率 乘以100获取百分比
				.dayOnDay(dayOnday.multiply(new BigDecimal(100)))
				// 较上周增长率 乘以100获取百分比
				.weekOnWeek(weekOnWeek.multiply(new BigDecimal(100)))
				// 平均每日消费金额
				.dailyAverageSaleMoney(countByTenantId == 0 ? BigDecimal.ZERO : totalSumConsumerFeeByTenantAndDay.divide(new BigDecimal(countByTenantId+""),2,BigDecimal.ROUND_HALF_UP))
				.build();
	}

	/**
	 * Rebate dashboard figures. A tenant without settings gets zeros and an empty trend.
	 */
	@Override
	public MDRebateByTrendDTO selectRebateByTrend(Long tenantId) {
		MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
		if(load == null){
			log.info("该租户没有开启分销设置");
			return MDRebateByTrendDTO.builder()
					.totalRebate(BigDecimal.ZERO)
					.freezeRebate(BigDecimal.ZERO)
					.sumRebateByDay(BigDecimal.ZERO)
					.sumRebateByThirtyDaysTrend(new ArrayList<>())
					.build();
		}
		BigDecimal totalRebate = BigDecimal.ZERO;
		List<ThirtyDaysTrendDTO> thirtyDaysSumRebateList = new ArrayList<>();
		BigDecimal freezeRebateByTenantId = BigDecimal.ZERO;
		BigDecimal sumRebateByTenantId = BigDecimal.ZERO;
		// Team mode reads the total and the 30-day trend from distribution orders, and leaves the
		// frozen and today figures at zero. Personal mode reads all four from consumer orders,
		// where the status argument 1 selects the frozen sum and a date string selects today's
		// sum.
		if (load.getSharing() == 2) {
			// 团队模式
			totalRebate = distributionOrdersMapper.getTotalMoneyByTenantId(tenantId);
			thirtyDaysSumRebateList = distributionOrdersMapper.getThirtyDaysSumRebateByTeam(tenantId);
		} else {
			// 个人模式
			// 查询该租户在分销订单总返利
			totalRebate = mDistributionConsumerOrdersMapper.getSumRebateByTenantId(tenantId, null, null);
			// 查询最近30天的趋势
			thirtyDaysSumRebateList = mDistributionConsumerOrdersMapper.getThirtyDaysSumRebate(tenantId);
			// 在营返订单统计总金额
			freezeRebateByTenantId = mDistributionConsumerOrdersMapper.getSumRebateByTenantId(tenantId, 1, null);
			// 查询该租户当日返利
			sumRebateByTenantId = mDistributionConsumerOrdersMapper.getSumRebateByTenantId(tenantId, null, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

		}


		return MDRebateByTrendDTO.builder()
				.totalRebate(totalRebate)
				.freezeRebate(freezeRebateByTenantId)
				.sumRebateByDay(sumRebateByTenantId)
				.sumRebateByThirtyDaysTrend(thirtyDaysSumRebateList)
				.build();
	}

	/**
	 * Ranks rebate earners for a date range. It returns an empty list when the tenant has no
	 * settings, flag is 2, or no rows are found. Sharing 1 ranks individual users and fills in
	 * their nicknames. Any other sharing value ranks teams: each row gets the leader's user id and
	 * nickname from the team's parent relation, and rows without one keep their original values.
	 * The result is sorted by sumRebateByDate, highest first.
	 */
	@Override
	public List<MDistributionUserRebateRankDTO> selectDistributionUserRebateRank(Long tenantId, String startDate, String endDate) {
		MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
		List<MDistributionUserRebateRankDTO> orderConsumerFeeOnDayList = new ArrayList<>();
		// Unlike the trend and sales dashboards, this also treats a flag of 2 as distribution
		// being off.
		if(load == null || load.getFlag() == 2){
			log.info("分销  该租户没有设置等级 或没有开启分销");
			return new ArrayList<>();
		}
		if(load.getSharing() == 1){
			orderConsumerFeeOnDayList = mDistributionConsumerOrdersMapper.getSumConsumerFeeByTenantIdAndDay(tenantId,startDate,endDate);
			if(CollectionUtils.isEmpty(orderConsumerFeeOnDayList)){
				return new ArrayList<>();
			}
			// 查询分销订单用户信息
			List<MUserVo> userListByIds = baseMUserService.selectByUserIdList(orderConsumerFeeOnDayList.stream().map(MDistributionUserRebateRankDTO::getUserId).collect(Collectors.toList()));

			orderConsumerFeeOnDayList.forEach(item -> {
				// Users are looked up in one batch call, then matched per row by linear search; a
				// missing user gives an empty name.
				MUserVo user = userListByIds.stream().filter(f -> f.getId().equals(item.getUserId())).findFirst().orElse(null);
				item.setUserName(user == null ? "" : user.getNickName());
			});
		}else{
			//团队模式
			orderConsumerFeeOnDayList = mDistributionConsumerOrdersMapper.getSumConsumerFeeByTeamViewIdAndDay(tenantId,startDate,endDate);
			if(CollectionUtils.isEmpty(orderConsumerFeeOnDayList)){
				return new ArrayList<>();
			}
			// 获取团队视图Id
			List<String> teamViewIdList = orderConsumerFeeOnDayList.stream().map(MDistributionUserRebateRankDTO::getTeamViewId).collect(Collectors.toList());
			// 根据团队视图id查询父级用户信息
			List<MDistributionTeamRelationDto> parentListByTeamViewIdList= mDistributionTeamRelationDao.getParentListByTeamViewIdList(teamViewIdList);
			// 查询团队队长用户信息
			List<MUserVo> userListByIds = baseMUserService.selectByUserIdList(parentListByTeamViewIdList.stream().map(MDistributionTeamRelationDto::getUserId).collect(Collectors.toList()));
			// Each team row is matched to its leader relation by team view id; without one, the
			// lambda returns and the row is ranked under its original values.
			orderConsumerFeeOnDayList.forEach(item -> {
				MDistributionTeamRelationDto mDistributionTeamRelationDto = parentListByTeamViewIdList.stream().filter(f -> f.getTeamViewId().equals(item.getTeamViewId())).findFirst().orElse(null);
				if (mDistributionTeamRelationDto == null) {
					return;
				}
				MUserVo user = userListByIds.stream().filter(f -> f.getId().equals(mDistributionTeamRelationDto.getUserId())).findFirst().orElse(null);
				item.setUserId(mDistributionTeamRelationDto.getUserId());
				item.setUserName(user == null ? "" : user.getNickName());
			});
		}
		if(CollectionUtils.isEmpty(orderConsumerFeeOnDayList)){
			return new ArrayList<>();
		}
		// 按返利金额降序排序
		List<MDistributionUserRebateRankDTO> mDistributionUserRebateRankDTOS = orderConsumerFeeOnDayList.stream()
				.sorted(Comparator.comparing(MDistributionUserRebateRankDTO::getSumRebateByDate).reversed())
				.collect(Collectors.toList()); // 收集结果
		return mDistributionUserRebateRankDTOS;
	}

	/**
	 * Batch job for team-mode settlement. It holds a Redis lock so that only one instance runs at
	 * a time. It finds team-mode tenants and the teams with qualifying consumption, then loads
	 * their members and groups them by tenant. For each tenant it computes team rebates and then
	 * moves yesterday's pending orders on. After all tenants are processed, it resets every
	 * distributor's consumed-today flag.
	 */
	public Result teamTaskInterface() {
		// A random uuid is the lock value, and the release in finally passes the same uuid.
		String uuid = UUID.randomUUID().toString();
		//获取redis锁，防止分布式环境下重复调用
		boolean flag = RedisClientUtil.tryGetDistributedLock("distributionComputeRebateOnTeamMode", uuid, 60 * 5);
		// If the lock is already held, the job returns an error Result without doing any work.
		if (!flag) {
			log.info("------获取不到锁，分销团队分钱退出------");
			return new Result(ReturnCodeEnum.ERROR.getValue(), "获取不到锁,分销团队分钱退出");
		}
		// Start time for the duration log in finally, reported in whole seconds by integer
		// division.
		long startTime = SystemClock.now();
		try {
			log.info("分销---团队模式分钱开始----");
			// 1.查询所有租户分销设置为团队模式的租户id集合
			List<MDistributionTenantSetting> mDistributionTenantSettingList = mDistributionTenantSettingMapper.getListBySharing(2);
			// distinct runs on the setting objects before mapping, so repeated tenant ids are
			// removed only when the settings objects themselves are equal.
			List<Long> tenantIdList = mDistributionTenantSettingList.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
			// 2.查询不是团队队长且选中消费流水的消费记录的团队列表
			List<MDistributionLevelModRecordEntity> noParentUserIdList = mDistributionLevelModRecordMapper.getNoParentIdListAndTeamViewIdByTenantTeam(tenantIdList);
			// No team with relevant consumption returns an error Result; the finally block still
			// releases the lock.
			if (org.apache.commons.collections.CollectionUtils.isEmpty(noParentUserIdList)) {
				log.info("分销---没有查询到当天消费的团队 团队模式分钱结束");
				return new Result(ReturnCodeEnum.ERROR.getValue(), "没有查询到当天消费的团队 团队模式分钱结束");
			}
			// 3.根据团队列表查询出所有用户的父级
			List<MDistributionTeamRelationDto> allUserList = mDistributionTeamRelationDao.getListByTeamViewIdLeftSortList(noParentUserIdList.stream().map(MDistributionLevelModRecordEntity::getTeamViewId).collect(Collectors.toList()));
			if (org.apache.commons.collections.CollectionUtils.isEmpty(allUserList)) {
				log.info("分销---没有查询到分钱的用户 团队模式分钱结束");
				return new Result(ReturnCodeEnum.ERROR.getValue(), "没有查询到分钱的用户 团队模式分钱结");
			}
			// Grouping by tenant makes sure each tenant's settlement receives only its own team
			// members.
			Map<Long, List<MDistributionTeamRelationDto>> allUserByTenantListMap = allUserList.stream().collect(Collectors.groupingBy(MDistributionTeamRelationDto::getTenantId));
			// Rebates are computed before pending orders are moved on, for each tenant in turn. A
			// tenant with no members in the map is skipped.
			mDistributionTenantSettingList.forEach(item -> {
				// 获取租户对应团队
				List<MDistributionTeamRelationDto> mDistributionTeamRelationDtoList = allUserByTenantListMap.get(item.getTenantId());
				if (org.apache.commons.collections.CollectionUtils.isEmpty(mDistributionTeamRelationDtoList)) {
					return;
				}
				//1、计算佣金---》生成分销订单表以及账户统计表
				distributionManageService.setTeamRebateByTenantId(item.getTenantId(), mDistributionTeamRelationDtoList);
				//2、更新分销订单表中的待结算订单---》待结算状态改为待解冻
				mDistributionConsumerOrdersMapper.updateOrderStatusOnYesterday(item.getTenantId());
			});
			// 将分销用户每日是否消费改为否
			mDistributionLevelModRecordMapper.updateIsConsumerToday();
			log.info("分销---团队模式分钱结束-----");
			return new Result(ReturnCodeEnum.SUCCEED.getValue(), "分销团队模式分钱成功");
		} catch (Exception e) {
			// Any exception is logged and turned into an error Result instead of being rethrown;
			// the lock is still released in finally.
			log.info("分销团队模式分钱失败：" + GetErrorInfoFromException.getSimpleErrorInfoException(e));
			return new Result(ReturnCodeEnum.ERROR.getValue(), "分销团队模式分钱失败");
		} finally {
			// The lock is released whether the job succeeds, ends early or fails, so the next run
			// does not have to wait for the 300-second expiry.
			RedisClientUtil.releaseDistributedLock("distributionComputeRebateOnTeamMode", uuid);
			log.info("分销团队模式分钱释放redis锁：{}s", (SystemClock.now() - startTime) / 1000);
		}
	}

	/**
	 * Batch job for personal-mode tenants. It takes no lock and moves older pending consumer
	 * orders of all personal-mode tenants on in one mapper call.
	 */
	public Result personalTaskInterface() {
		log.info("==========分销--修改七天前的待结算的订单状态开始=========");
		// 1.查询所有租户分销设置为个人分销模式的租户id集合
		List<MDistributionTenantSetting> listBySharing = mDistributionTenantSettingMapper.getListBySharing(1);
		List<Long> tenantIdList = listBySharing.stream().distinct().map(MDistributionTenantSetting::getTenantId).collect(Collectors.toList());
		// With no personal-mode tenants, the job ends early without touching any orders.
		if (CollectionUtils.isEmpty(tenantIdList)) {
			return new Result(ReturnCodeEnum.SUCCEED.getValue(), "分销个人模式分钱失败");
		}
		// 2.更新分销订单表中的待结算订单---》将七天前创建的待结算订单改为待解冻
		mDistributionConsumerOrdersMapper.updateOrderStatusByAfterSevenDay(tenantIdList);
		log.info("==========分销--修改七天前的待结算的订单状态结束=========");
		return new Result(ReturnCodeEnum.SUCCEED.getValue(), "分销个人模式分钱成功");
	}
}
