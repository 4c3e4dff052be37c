/*
 * Backs a distribution and referral program by turning user view ids into internal user ids and
 * returning level progress, fan lists, reward totals and order lists. Almost every public method
 * first resolves the user through the remote user service, then reads the tenant's distribution
 * setting, where sharing value 2 selects team mode and any other value selects personal mode. Team
 * mode adds up rewards for the user plus the team returned by the manage service. Personal mode
 * sums rows where the user is the parent. Reward summaries subtract frozen withdrawal amounts and
 * add withdrawn ones. Paging is done either by PageHelper around a single mapper query or, in the
 * two package-private helpers, by sorting and slicing a full list in memory.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.PageResult;
import com.sellario.domain.MDistributionLevelModRecordEntity;
import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.domain.MDistributionTenantSetting;
import com.sellario.domain.MShopConsumerOrdersEntity;
import com.sellario.dto.FansDto;
import com.sellario.dto.RatioDto;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.dto.ShopConsumerDto;
import com.sellario.productOrder.server.MOrderService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.vo.MShopConsumerOrdersVo;
import com.sellario.server.dao.MDistributionTenantSettingMapper;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.server.dao.mapper.DistributionRelationsMapper;
import com.sellario.server.dao.mapper.DistributionWithdrawalDao;
import com.sellario.server.dao.mapper.MDistributionConsumerOrdersMapper;
import com.sellario.server.dao.mapper.MDistributionLevelModRecordMapper;
import com.sellario.server.dao.mapper.MDistributionRatioMapper;
import com.sellario.server.dao.mapper.MShopConsumerOrdersMapper;
import com.sellario.service.DistributionCalculationService;
import com.sellario.service.DistributionManageService;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.service.QashqaiService;
import com.sellario.util.PageUtil;
import com.sellario.vo.FansNumVo;
import com.sellario.vo.InformationVVo;
import com.sellario.vo.InformationVo;
import com.sellario.vo.MDistributionConsumerOrdersVo;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.ShopConsumerNumVo;
import com.sellario.vo.ShopConsumerOrdersVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Registered as a Spring bean and also exported as a Dubbo service, so remote callers reach the
 * same instance that local code injects.
 */
@Service
@DubboService
public class QashqaiServiceImpl implements QashqaiService {

    private static final Logger log = LoggerFactory.getLogger(QashqaiServiceImpl.class);

    @Autowired
    private DistributionCalculationService distributionCalculationService;

    @Autowired
    private MDistributionRatioMapper mDistributionRatioMapper;

    /**
     * Remote user service that turns a view id into a user record; every public method except the
     * insert goes through it, and the returned user's id keys all later queries.
     */
    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private MDistributionConsumerOrdersMapper mDistributionConsumerOrdersMapper;

    @Autowired
    private DistributionRelationsMapper distributionRelationsMapper;

    @Autowired
    private MShopConsumerOrdersMapper mShopConsumerOrdersMapper;

    @DubboReference
    private MSkuService mSkuService;

    @Autowired
    private MDistributionLevelModRecordMapper mDistributionLevelModRecordMapper;

    @DubboReference
    private MOrderService mOrderService;

    /**
     * Source of the per-tenant setting whose sharing value decides between team mode (2) and
     * personal mode in information, getShopConsumer, getShopConsumerNum, getPersonal and getRatio.
     */
    @Autowired
    private MDistributionTenantSettingMapper mDistributionTenantSettingMapper;

    /**
     * Injected but not called by any method in this class.
     */
    @Autowired
    private MDistributionDistributorService mDistributionDistributorService;
    @Autowired
    private DistributionManageService distributionManageService;
    @Autowired
    private DistributionOrdersMapper distributionOrdersMapper;
    /**
     * selectAudit is read with status 1 for the amount frozen in pending withdrawals and status 2
     * for the amount already withdrawn, as the comments in getRatio label them.
     */
    @Autowired
    private DistributionWithdrawalDao distributionWithdrawalDao;

    /**
     * Builds the level card from the user's latest level-change record and the tenant's ratio
     * rows, which are read as an ordered ladder of levels.
     */
    @Override
    public InformationVVo informationV(Long userViewId, Long tenantId) {
        InformationVVo informationVVo = new InformationVVo();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        List<MDistributionRatioEntity> list = mDistributionRatioMapper.getByTenantId(tenantId);
        MDistributionLevelModRecordEntity latestOne = mDistributionLevelModRecordMapper.findLatestOne(userId);

        // Captured before the max-level branch below can overwrite the record's experience, so the
        // check near the end still sees the raw accumulated value.
        BigDecimal afterCurrentExperience = latestOne.getCurrentExperience();
        Integer afterModifiedLevel = latestOne.getAfterModifiedLevel();
        MDistributionRatioEntity behindDistributionRatio = null;
        MDistributionRatioEntity frontDistributionRatio = null;

        // Level 0 means the user has not reached any ratio row yet and is handled by the else
        // branch.
        if (afterModifiedLevel != 0) {
            // The loop does not stop at the match, so frontDistributionRatio ends as the last row;
            // only behindDistributionRatio carries the result.
            for (int i = 0; i < list.size(); i++) {
                frontDistributionRatio = list.get(i);
                // On the matching row the card shows the next row's threshold under the current
                // row's name; for sorts 1, 2, 3 and level 2 it uses row 3's threshold and row 2's
                // description, and the setter changes row 3's in-memory entity.
                if (list.get(i).getSort().equals(afterModifiedLevel)) {
                    if (i < list.size() - 1) {
                        behindDistributionRatio = list.get(i + 1);
                        // In the top-level branch the current row is both current and target, and
                        // the shown experience is pinned to its threshold so progress reads as
                        // full.
                        behindDistributionRatio.setLevelDescri(list.get(i).getLevelDescri());
                    } else {
                        // 已达满级
                        behindDistributionRatio = frontDistributionRatio;
                        // 设置当前经验
                        latestOne.setCurrentExperience(behindDistributionRatio.getConsumeThreshold());
                    }
                }
            }
            informationVVo.setVip(afterModifiedLevel);
            informationVVo.setVipName(behindDistributionRatio.getLevelDescri());
            informationVVo.setConsumerFee(latestOne.getCurrentExperience() == null ? BigDecimal.ZERO : latestOne.getCurrentExperience());
            informationVVo.setConsumeThreshold(behindDistributionRatio.getConsumeThreshold());
            informationVVo.setLevelCount(list.size());
            // If raw experience exceeds the target threshold, both fee and threshold become that
            // raw value, so the progress is shown as complete instead of past 100 percent; the
            // threshold goes through its string form to build the BigDecimal compared.
            if (afterCurrentExperience.compareTo(new BigDecimal(behindDistributionRatio.getConsumeThreshold().toString())) > 0) {
                informationVVo.setConsumerFee(afterCurrentExperience);
                informationVVo.setConsumeThreshold(afterCurrentExperience);
            }
        } else {
            // Users at level 0 get the first row's name and the second row's threshold as their
            // goal, so this branch expects at least two ratio rows.
            informationVVo.setVip(0);
            informationVVo.setVipName(list.get(0).getLevelDescri());
            informationVVo.setConsumerFee(BigDecimal.ZERO);
            informationVVo.setConsumeThreshold(list.get(1).getConsumeThreshold());
            informationVVo.setLevelCount(list.size());
        }
        return informationVVo;
    }

    /**
     * Returns one page of the user's first-level fans, each filled with that fan's total spend and
     * the reward the fan generated.
     */
    @Override
    public PageResult getFans(Long userViewId, FansDto fansDto) {
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        // The user id is written into the caller's DTO because the mapper query filters on it.
        fansDto.setUserId(userId);
        // 根据用户id获取自己的粉丝列表{ 分页 }
        PageHelper.startPage(fansDto.getPageIndex(), fansDto.getPageSize());
        // 一级粉丝查询
        List<MDistributionConsumerOrdersVo> fansByFatherIdList = mDistributionLevelModRecordMapper.getFansByFansDto(fansDto);
        if (CollectionUtils.isEmpty(fansByFatherIdList)) {
            // Nothing to enrich: an empty page with total 0 and 0 pages is returned.
            return new PageResult(new ArrayList<>(), fansDto.getPageIndex(), fansDto.getPageSize(), 0L, 0);
        }
        // PageInfo is built from the paged result list to read the total row count and page count
        // PageHelper attached to it.
        PageInfo<MDistributionConsumerOrdersVo> fansPageInfo = new PageInfo<>(fansByFatherIdList);
        // Two extra sum queries run per fan on the current page, so the page size bounds this
        // cost.
        fansByFatherIdList.forEach(item->{
            // 查询其总消费 { 消费表 }
            BigDecimal sumConsumerByUserId = mDistributionConsumerOrdersMapper.getSumConsumerByUserId(item.getUserId().toString());
            // 查询其为自己创造的总收益(作为一级用户的收益)
            BigDecimal sumRebateByUserId = mDistributionConsumerOrdersMapper.getSumRebateByUserId(item.getUserId().toString());
            // 封装
            item.setConsumerFee(sumConsumerByUserId);
            item.setRebate(sumRebateByUserId);
        });
        return new PageResult(fansByFatherIdList, fansDto.getPageIndex(), fansDto.getPageSize(), fansPageInfo.getTotal(), fansPageInfo.getPages());
    }

    /**
     * Returns the reward summary; distributionCode -1 means the user has no level record, and 2
     * means a full summary follows.
     */
    @Override
    public InformationVo information(Long userViewId, Long tenantId) {
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        MDistributionLevelModRecordVo distributionVO = mDistributionLevelModRecordMapper.getByUser(userId);
        if (distributionVO == null) {
            return InformationVo
                    .builder()
                    .distributionCode(-1)
                    .build();
        }

        // The tenant setting is expected to exist here; its sharing value picks team or personal
        // totals.
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        // 最终会员累计总金额
        BigDecimal disCumulativeRebate = BigDecimal.ZERO;
        // 最终会员预计总奖励
        BigDecimal disStayRebate = BigDecimal.ZERO;
        // 最终会员总奖励
        BigDecimal totalRebate = BigDecimal.ZERO;

        // 查询可提现的钱
        BigDecimal withdrawalAmount = BigDecimal.ZERO;
        // Already withdrawn amount, later added to totalRebate so the total includes money that
        // has left the balance.
        BigDecimal afterWithdrawnRebate = distributionWithdrawalDao.selectAudit(userId.toString(), 2);
        // Team mode reports the record's team rebate as both accumulated and total, with nothing
        // pending.
        if (load.getSharing() == 2) {
            MDistributionLevelModRecordVo mDistributionLevelModRecordVo = mDistributionLevelModRecordMapper.getByUser(userId);
            if (mDistributionLevelModRecordVo != null) {
                disCumulativeRebate = mDistributionLevelModRecordVo.getTeamRebate();
            }
            disStayRebate = BigDecimal.ZERO;
            totalRebate = mDistributionLevelModRecordVo.getTeamRebate();
        } else {
            // 累计奖励
            disCumulativeRebate = mDistributionConsumerOrdersMapper.getDisCumulativeRebateSumRebateByParentId(userId, tenantId);
            disCumulativeRebate = disCumulativeRebate == null ? BigDecimal.ZERO : disCumulativeRebate;
            // 预计奖励
            disStayRebate = mDistributionConsumerOrdersMapper.getDisStayRebateSumRebateByParentId(userId, tenantId);
            // 总奖励
            totalRebate = disCumulativeRebate.add(disStayRebate == null?BigDecimal.ZERO:disStayRebate);
        }
        // withdrawalAmount from queryWithdrawalAmount is only logged and is not placed into the
        // result.
        log.info("disCumulativeRebate{}", disCumulativeRebate);
        // 获取在提现中/已审核通过的钱
        withdrawalAmount = distributionManageService.queryWithdrawalAmount(userId.toString());
        log.info("获取用户待审核跟已审核通过的钱{}", withdrawalAmount);
        // 提现中冻结的钱
        BigDecimal freezeRebate = distributionWithdrawalDao.selectAudit(userId.toString(), 1);
        // 扣除掉冻结的钱
        disCumulativeRebate = disCumulativeRebate.subtract(freezeRebate);
        return InformationVo
                .builder()
                .isTeam(load.getSharing().intValue())
                .distributionCode(2)
                .cumulativeRebate(disCumulativeRebate == null? BigDecimal.ZERO : disCumulativeRebate)
                .StayRebate(null==disStayRebate? BigDecimal.ZERO : disStayRebate)
                .totalRebate(totalRebate.add(afterWithdrawnRebate))
                .freezeRebate(null==freezeRebate? BigDecimal.ZERO : freezeRebate)
                .build();
    }

    /**
     * Reports only the count of new distributors from the previous day; a null count from the
     * mapper is shown as 0.
     */
    @Override
    public FansNumVo fansNum(Long userViewId, Long tenantId) {
        FansNumVo fansNumVo = new FansNumVo();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        //通过id获取其昨日分销员数量
        Integer yesterdayNum = mDistributionLevelModRecordMapper.getYesterdayNum(userId, tenantId);
        fansNumVo.setYesterdayNum(yesterdayNum == null ? 0 : yesterdayNum);
        return fansNumVo;
    }

    /**
     * Lists paged reward orders for the user alone or, in team mode, for the user and the whole
     * team.
     */
    @Override
    public PageResult<List<ShopConsumerOrdersVo>> getShopConsumer(Long userViewId, ShopConsumerDto shopConsumerDto) {
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        // 判断是单独分销还是团队分销
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(shopConsumerDto.getTenantId());
        // A tenant without distribution settings gets an empty page rather than an error.
        if (load == null) {
            return new PageResult(new ArrayList<>(), shopConsumerDto.getPageIndex(), shopConsumerDto.getPageSize(), 0L, 0);
        }
        List<ShopConsumerOrdersVo> distributionConsumerOrdersVoList = null;
        // 如果是团队
        if (load.getSharing() == 2) {
            // 就需要查询出团队所有人
            List<Long> team = distributionManageService.findTeam(userId, load.getTenantId(), null);
            // The caller is added to the team list, so the list returned by findTeam has to accept
            // add.
            team.add(userId);
            shopConsumerDto.setUserIds(team);
            // Set right before the mapper call in each branch so PageHelper paginates that query.
            PageHelper.startPage(shopConsumerDto.getPageIndex(), shopConsumerDto.getPageSize());
            distributionConsumerOrdersVoList
                    = mDistributionConsumerOrdersMapper.getDisTotalRebateByShopConsumerDtoInUserId(shopConsumerDto, shopConsumerDto.getUserIds());
        } else {
            shopConsumerDto.setUserIds(Arrays.asList(userId));
            PageHelper.startPage(shopConsumerDto.getPageIndex(), shopConsumerDto.getPageSize());
            distributionConsumerOrdersVoList
                    = mDistributionConsumerOrdersMapper.getDisTotalRebateByShopConsumerDto(shopConsumerDto, shopConsumerDto.getUserIds());
        }
        // Read before the loop; the loop only changes fields on rows, not the list, so total and
        // pages stay valid.
        PageInfo PageInfo1 = new PageInfo<>(distributionConsumerOrdersVoList);
        if (!CollectionUtils.isEmpty(distributionConsumerOrdersVoList)) {
            for (ShopConsumerOrdersVo shopConsumerOrdersVo : distributionConsumerOrdersVoList) {
                // Type 2 rows are refunds: the stored fee is made positive for display and the row
                // earns no reward.
                if (shopConsumerOrdersVo.getType() == 2) {
                    // 发生了退款
                    shopConsumerOrdersVo.setConsumerFee(shopConsumerOrdersVo.getConsumerFee().abs());
                    shopConsumerOrdersVo.setRebate(BigDecimal.ZERO);
                }
                // Status -1 rows get plusMinus 0 and all others 1, a display sign flag.
                if (shopConsumerOrdersVo.getStatus() == -1) {
                    shopConsumerOrdersVo.setPlusMinus(0);
                } else {
                    shopConsumerOrdersVo.setPlusMinus(1);
                }
                // sku-------------------
                String skuViewId = shopConsumerOrdersVo.getMSkuViewId();
                // One remote SKU lookup per row; rows whose SKU is not found keep an empty name
                // instead of failing.
                MSkuEntity byViewId = mSkuService.getByViewId(skuViewId);
                if (byViewId != null) {
                    shopConsumerOrdersVo.setSkuName(byViewId.getName());
                }
            }
            return new PageResult(distributionConsumerOrdersVoList
                    , shopConsumerDto.getPageIndex(), shopConsumerDto.getPageSize(), PageInfo1.getTotal(), PageInfo1.getPages());
        }
        // Reached only when the paged query returned nothing.
        return new PageResult(new ArrayList<>(), shopConsumerDto.getPageIndex(), shopConsumerDto.getPageSize(), 0L, 0);
    }

    /**
     * Counts the user's reward orders by status: 1 as pending, 2 as completed, 4 as invalid; rows
     * with other statuses are not counted.
     */
    @Override
    public ShopConsumerNumVo getShopConsumerNum(Long tenantId, Long userViewId) {
        ShopConsumerNumVo shopConsumerNumVo = new ShopConsumerNumVo();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        List<Long> team = new ArrayList<>();
        // 查询出 租户对应分销设置，查询出此时的分销方式
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        List<MDistributionConsumerOrdersVo> byUserId = new ArrayList<>();
        if (load.getSharing() == 2) {
            // 按照团队计算
            // 1.获取自己的团队
            team = distributionManageService.findTeam(userId, load.getTenantId(), null);
            // The user is added only when the team is non-empty, so a user without a team queries
            // with an empty id list and usually gets zeros.
            if (!CollectionUtils.isEmpty(team)) {
                team.add(userId);
            }
            byUserId = mDistributionConsumerOrdersMapper.getListByUserIdList(team, tenantId, null, null, null);
        } else {
            // 按照个人计算
            team = Arrays.asList(userId);
            // Personal mode matches the user as parent, not as buyer, unlike the team query above.
            byUserId = mDistributionConsumerOrdersMapper.getListByParentIdList(team, tenantId, null,  null, null);
        }
        // A null or empty result yields explicit zeros, so the fields are never left null.
        if (byUserId == null || byUserId.isEmpty()) {
            shopConsumerNumVo.setTotalOrder(0);
            shopConsumerNumVo.setInvalidOrder(0);
            shopConsumerNumVo.setStayOrder(0);
            return shopConsumerNumVo;
        }
        List<MDistributionConsumerOrdersVo> collect = byUserId.stream().filter(x -> x.getStatus() == 1).collect(Collectors.toList());
        shopConsumerNumVo.setStayOrder(collect.size());
        List<MDistributionConsumerOrdersVo> collect1 = byUserId.stream().filter(x -> x.getStatus() == 2).collect(Collectors.toList());
        shopConsumerNumVo.setTotalOrder(collect1.size());
        List<MDistributionConsumerOrdersVo> collect2 = byUserId.stream().filter(x -> x.getStatus() == 4).collect(Collectors.toList());
        shopConsumerNumVo.setInvalidOrder(collect2.size());
        return shopConsumerNumVo;
    }

    /**
     * Returns the user's level record with the level name, team flag, nickname and avatar filled
     * in; users without a record get an empty object.
     */
    @Override
    public MDistributionLevelModRecordVo getPersonal(Long userViewId) {
        // 将等级名称赋值
        MUserVo userByViewId = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        List<MDistributionRatioEntity> byTenantId = mDistributionRatioMapper.getByTenantId(userByViewId.getTenantId());
        // 查询出最新的一条 (level)
        MDistributionLevelModRecordVo modRecordEntity = mDistributionLevelModRecordMapper.getByUser(userByViewId.getId());
        if (modRecordEntity == null) {
            return new MDistributionLevelModRecordVo();
        }
        Integer level = modRecordEntity.getLevel();
        // Levels at or beyond the ratio count are clamped to the highest sort value; with three
        // rows sorted 1 to 3, level 5 becomes 3.
        if (level >= byTenantId.size()) {
            level = byTenantId.stream().mapToInt(MDistributionRatioEntity::getSort).max().getAsInt();
        }
        // The name is read by index level-1, floored at 0: level 3 reads index 2 and level 0 reads
        // index 0.
        modRecordEntity.setAfterModifiedLevelName(byTenantId.get(Math.max(level - 1, 0)).getLevelDescri());
        // 需要获取当前是否团队分销
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(modRecordEntity.getTenantId());
        modRecordEntity.setIsTeam(load.getSharing().intValue());
        // 需要返回昵称和头像
        modRecordEntity.setNickname(userByViewId.getNickName());
        modRecordEntity.setAvatar(userByViewId.getAvatar());
        return modRecordEntity;
    }


    /**
     * Builds one page of reward detail with summary totals; team mode lists rows where the user is
     * beneficiary, personal mode lists rows where the user is parent.
     */
    @Override
    public PageResult<InformationVo> getRatio(Long userViewId, Long tenantId, RatioDto ratioDto) {

        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        Long userId = user.getId();
        // 需要获取冻结的钱
        BigDecimal freezeRebate = distributionWithdrawalDao.selectAudit(userId.toString(), 1);
        // 获取已提现的钱
        BigDecimal afterWithdrawnRebate = distributionWithdrawalDao.selectAudit(userId.toString(), 2);
        // 获取用户的分销模式
        MDistributionTenantSetting load = mDistributionTenantSettingMapper.load(tenantId);
        // 查询详情---------------------
        // 如果是团队分销，需要查询--团队预计佣金和明细跟解冻佣金
        if (load.getSharing() == 2) {
            // The page starts before the beneficiary query only; the getByUser call that follows
            // is not paginated.
            PageHelper.startPage(ratioDto.getPageIndex(), ratioDto.getPageSize());
            // 查询自己的分销详情
            List<MDistributionConsumerOrdersVo> distributionOrdersList = distributionOrdersMapper.getListByBeneficiaryIdNewEntity(userId.toString());
            // 查询会员记录表
            MDistributionLevelModRecordVo levelModRecordMapperByUser = mDistributionLevelModRecordMapper.getByUser(userId);
            // Without detail rows or a level record only the withdrawn amount is reported, as the
            // total.
            if (CollectionUtils.isEmpty(distributionOrdersList) || levelModRecordMapperByUser == null) {
                return new PageResult(InformationVo
                        .builder()
                        .mDistributionConsumerOrdersVoList(new ArrayList<>())
                        .cumulativeRebate(BigDecimal.ZERO)
                        .StayRebate(BigDecimal.ZERO)
                        .totalRebate(afterWithdrawnRebate)
                        .freezeRebate(BigDecimal.ZERO)
                        .build()
                        , ratioDto.getPageIndex(), ratioDto.getPageSize(), 0L, 0);
            }
            PageInfo<MDistributionConsumerOrdersVo> PageInfo1 = new PageInfo<>(distributionOrdersList);
            distributionOrdersList.forEach(
                    item -> {
                        // Every team detail row is shown with status 2.
                        item.setStatus(2);
                    }
            );
            BigDecimal freeAmount = distributionWithdrawalDao.selectAudit(userId.toString(), 1);
            // Example: team rebate 100, frozen 30, withdrawn 50 gives accumulated 70, pending 100
            // and total 150.
            InformationVo informationVo = InformationVo
                    .builder()
                    .mDistributionConsumerOrdersVoList(distributionOrdersList)
                    // 累计佣金需要剪去默认冻结金额
                    .cumulativeRebate(levelModRecordMapperByUser.getTeamRebate().subtract(freezeRebate))
                    .StayRebate(levelModRecordMapperByUser.getTeamRebate())
                    .totalRebate(levelModRecordMapperByUser.getTeamRebate().add(afterWithdrawnRebate))
                    .freezeRebate(null == freeAmount ? BigDecimal.ZERO : freeAmount)
                    .build();
            return new PageResult(informationVo, ratioDto.getPageIndex(), ratioDto.getPageSize(), PageInfo1.getTotal(), PageInfo1.getPages());
        }
        // 非团队分销
        BigDecimal disCumulativeRebate = mDistributionConsumerOrdersMapper.getDisCumulativeRebateSumRebateByParentId(userId, tenantId);
        BigDecimal disStayRebate = mDistributionConsumerOrdersMapper.getDisStayRebateSumRebateByParentId(userId, tenantId);
        disCumulativeRebate = disCumulativeRebate == null ? BigDecimal.ZERO : disCumulativeRebate;
        disStayRebate = disStayRebate == null ? BigDecimal.ZERO : disStayRebate;
        BigDecimal totalRebate = disCumulativeRebate.add(disStayRebate);
        PageHelper.startPage(ratioDto.getPageIndex(), ratioDto.getPageSize());
        // startPage sits right before this call so only the detail list is paged, filtered by
        // status and time range from the request.
        List<MDistributionConsumerOrdersVo> disTotalRebateList = mDistributionConsumerOrdersMapper.getListByParentIdList(Arrays.asList(userId), tenantId, ratioDto.getStatus(), ratioDto.getStartTime(), ratioDto.getEndTime());
        // 此时需要对退款订单去匹配对应的父订单金额
        disTotalRebateList.stream().filter(f -> f.getType() == 2).forEach(
                item -> {
                    MDistributionConsumerOrdersVo ordersVo = disTotalRebateList.stream()
                            .filter(df -> df.getOrderViewId().equals(item.getOrderViewId()) && df.getType()== 1)
                            .findFirst().orElse(null);
                    if (ordersVo == null) {
                        return;
                    }
                    // The settled reward is the original minus the absolute refund, rounded
                    // half-up to two places; original 10.00 and refund -3.00 give 7.00.
                    BigDecimal lastRebate = ordersVo.getRebate().subtract(item.getRebate().abs()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    item.setDeductionDetail("原订单金额奖励" + ordersVo.getRebate().abs() + "元," + "发生退款扣减奖励" + item.getRebate().abs() + "元," + "结算奖励" + lastRebate);
                }
        );
        // Checked after the refund pass, which does nothing on an empty list.
        if (CollectionUtils.isEmpty(disTotalRebateList)) {
            return new PageResult(InformationVo
                    .builder()
                    .mDistributionConsumerOrdersVoList(new ArrayList<>())
                    .cumulativeRebate(disCumulativeRebate == null ? BigDecimal.ZERO : disCumulativeRebate)
                    .StayRebate(disStayRebate == null ? BigDecimal.ZERO : disStayRebate)
                    .totalRebate(totalRebate.add(afterWithdrawnRebate))
                    .freezeRebate(BigDecimal.ZERO)
                    .build()
                    , ratioDto.getPageIndex(), ratioDto.getPageSize(), 0L, 0);
        }
        PageInfo<MDistributionConsumerOrdersVo> PageInfo1 = new PageInfo<>(disTotalRebateList);
        InformationVo informationVo = InformationVo
                .builder()
                // 累计奖励 = 最终累计奖励 - 冻结的钱
                .mDistributionConsumerOrdersVoList(disTotalRebateList)
                .cumulativeRebate(disCumulativeRebate == null ? BigDecimal.ZERO : disCumulativeRebate.subtract(freezeRebate))
                .StayRebate(disStayRebate == null ? BigDecimal.ZERO : disStayRebate)
                .totalRebate(totalRebate.add(afterWithdrawnRebate))
                .freezeRebate(freezeRebate == null ? BigDecimal.ZERO : freezeRebate)
                .build();
        return new PageResult(informationVo, ratioDto.getPageIndex(), ratioDto.getPageSize(), PageInfo1.getTotal(), PageInfo1.getPages());
    }

    /**
     * 新增店铺购买记录
     */
    public int insertMShopConsumerOrder(MShopConsumerOrdersEntity mShopConsumerOrdersEntity) {
        // Returns the count the mapper reports for the insert.
        return mShopConsumerOrdersMapper.insert(mShopConsumerOrdersEntity);
    }

    /**
     * Builds a page of the user's invitee distribution orders, paginated in memory after sorting
     * rather than by PageHelper.
     */
    PageResult<List> inviteeFans(Long userId, RatioDto ratioDto) {
        InformationVo informationVo = new InformationVo();
        BigDecimal cumulativeRebate = BigDecimal.ZERO;
        BigDecimal totalRebate = BigDecimal.ZERO;
        BigDecimal stayRebate = BigDecimal.ZERO;
        List<MDistributionConsumerOrdersVo> mDistributionConsumerOrdersVos = mDistributionConsumerOrdersMapper.
                getInviteeStatus(userId, ratioDto.getStatus(), ratioDto.getStartTime(), ratioDto.getEndTime());
        // No rows: zero totals and an empty list, with total 0 and 0 pages.
        if (mDistributionConsumerOrdersVos == null || mDistributionConsumerOrdersVos.size() == 0) {
            informationVo.setMDistributionConsumerOrdersVoList(new ArrayList<>());
            informationVo.setCumulativeRebate(cumulativeRebate);
            informationVo.setStayRebate(stayRebate);
            informationVo.setTotalRebate(totalRebate);
            return new PageResult(informationVo, ratioDto.getPageIndex(), ratioDto.getPageSize(), 0L, 0);
        }
        // Each row gets its sign flag and flag 1, which marks it as a distribution row, while
        // inviteesShop uses 2.
        for (MDistributionConsumerOrdersVo mDistributionConsumerOrdersVo : mDistributionConsumerOrdersVos) {
            if (mDistributionConsumerOrdersVo.getStatus() == -1) {
                mDistributionConsumerOrdersVo.setPlusMinus(0);
            } else {
                mDistributionConsumerOrdersVo.setPlusMinus(1);
            }
            mDistributionConsumerOrdersVo.setFlag(1);
            // The status-1 sum is recalculated over the whole list whenever a status-1 row is met;
            // the result is the same each time, and get is safe because the current row makes the
            // stream non-empty.
            if (mDistributionConsumerOrdersVo.getStatus() == 1) {
                stayRebate = mDistributionConsumerOrdersVos.stream().
                        filter(x -> x.getStatus().equals(1)).
                        map(MDistributionConsumerOrdersVo::getRebate).
                        reduce(BigDecimal::add).get();
            }
            // Same pattern for status 2, whose sum becomes totalRebate.
            if (mDistributionConsumerOrdersVo.getStatus() == 2) {
                totalRebate = mDistributionConsumerOrdersVos.stream().
                        filter(x -> x.getStatus().equals(2)).
                        map(MDistributionConsumerOrdersVo::getRebate).
                        reduce(BigDecimal::add).get();
            }
        }
        MDistributionConsumerOrdersVo cumulativeRebateToo = mDistributionConsumerOrdersMapper.getCumulativeRebate(userId);
        // BigDecimal.equals compares scale too, so a stored 0.00 passes this check but still gives
        // zero.
        if (cumulativeRebateToo != null && !cumulativeRebateToo.getRebate().equals(BigDecimal.ZERO)) {
            cumulativeRebate = cumulativeRebateToo.getRebate();
        }
        // Newest first, by creation time, before slicing.
        List<MDistributionConsumerOrdersVo> collect = mDistributionConsumerOrdersVos.stream().sorted(Comparator.comparing(MDistributionConsumerOrdersVo::getCreateTime).reversed()).collect(Collectors.toList());
        // The full sorted list is handed to PageUtil.startPage with the requested index and size
        // to get the visible slice.
        List listResult = PageUtil.startPage(collect, ratioDto.getPageIndex(), ratioDto.getPageSize());
        informationVo.setMDistributionConsumerOrdersVoList(listResult);
        informationVo.setCumulativeRebate(cumulativeRebate);
        informationVo.setStayRebate(stayRebate);
        informationVo.setTotalRebate(totalRebate);
        // Page count is rounded up: 23 rows with page size 10 give 3 pages.
        int pages = (int) Math.ceil((double) collect.size() / ratioDto.getPageSize());
        return new PageResult(informationVo, ratioDto.getPageIndex(), ratioDto.getPageSize(), collect.size(), pages);
    }

    /**
     * Shop-order version of inviteeFans: same totals, sign flags and in-memory paging, with rows
     * marked flag 2.
     */
    PageResult<List> inviteesShop(Long userId, RatioDto ratioDto) {
        InformationVo informationVo = new InformationVo();
        BigDecimal cumulativeRebate = BigDecimal.ZERO;
        BigDecimal totalRebate = BigDecimal.ZERO;
        BigDecimal stayRebate = BigDecimal.ZERO;
        List<MShopConsumerOrdersVo> mShopConsumerOrdersVos = mShopConsumerOrdersMapper.getInviteeStatus(userId, ratioDto.getStatus(), ratioDto.getStartTime(), ratioDto.getEndTime());
        if (mShopConsumerOrdersVos == null || mShopConsumerOrdersVos.size() == 0) {
            informationVo.setMDistributionConsumerOrdersVoList(new ArrayList<>());
            informationVo.setCumulativeRebate(cumulativeRebate);
            informationVo.setStayRebate(stayRebate);
            informationVo.setTotalRebate(totalRebate);
            return new PageResult(informationVo, ratioDto.getPageIndex(), ratioDto.getPageSize(), 0L, 0);
        }
        for (MShopConsumerOrdersVo mShopConsumerOrdersVo : mShopConsumerOrdersVos) {
            // Status -1 shows as 0 and anything else as 1.
            if (mShopConsumerOrdersVo.getStatus() == -1) {
                mShopConsumerOrdersVo.setPlusMinus(0);
            } else {
                mShopConsumerOrdersVo.setPlusMinus(1);
            }
            mShopConsumerOrdersVo.setFlag(2);
            if (mShopConsumerOrdersVo.getStatus() == 1) {
                // get cannot fail here because the current row has status 1, so the filtered
                // stream has at least one element.
                stayRebate = mShopConsumerOrdersVos.stream().filter(x -> x.getStatus().equals(1)).map(MShopConsumerOrdersVo::getRebate).reduce(BigDecimal::add).get();
            }
            if (mShopConsumerOrdersVo.getStatus() == 2) {
                totalRebate = mShopConsumerOrdersVos.stream().filter(x -> x.getStatus().equals(2)).map(MShopConsumerOrdersVo::getRebate).reduce(BigDecimal::add).get();
            }
        }
        // Accumulated reward comes from its own query and replaces zero only when the value
        // returned is not equal to BigDecimal.ZERO, scale included.
        MShopConsumerOrdersVo cumulativeRebateToo = mShopConsumerOrdersMapper.getCumulativeRebate(userId);
        if (cumulativeRebateToo != null && !cumulativeRebateToo.getRebate().equals(BigDecimal.ZERO)) {
            cumulativeRebate = cumulativeRebateToo.getRebate();
        }
        List<MShopConsumerOrdersVo> collect = mShopConsumerOrdersVos.stream().sorted(Comparator.comparing(MShopConsumerOrdersVo::getCreateTime).reversed()).collect(Collectors.toList());
        List listResult = PageUtil.startPage(collect, ratioDto.getPageIndex(), ratioDto.getPageSize());
        informationVo.setMDistributionConsumerOrdersVoList(listResult);
        informationVo.setCumulativeRebate(cumulativeRebate);
        informationVo.setStayRebate(stayRebate);
        informationVo.setTotalRebate(totalRebate);
        // Pages are the sorted list size divided by page size, rounded up, matching the slice
        // taken above.
        int pages = (int) Math.ceil((double) collect.size() / ratioDto.getPageSize());
        return new PageResult(informationVo, ratioDto.getPageIndex(), ratioDto.getPageSize(), collect.size(), pages);
    }
}
