/*
 * Implements the activity service, exposed both as a Spring bean and as a Dubbo service. It stores
 * activities, prizes, share records, shop links, recharge amount tables and coupon-bag claims
 * through MyBatis mappers and remote Dubbo services. Each activity keeps its rules as a JSON
 * string in roles, parsed per flow into MRoles (lucky draws), GiftAmountActivityRoles (recharge)
 * or CouponActivityVo (coupon bags). A lucky draw starts with mActivitytotal, which seeds a
 * per-user chance counter; luckDraw then spends a chance through useChance, picks a prize with
 * drawGift and draw, lowers its stock under a Redis lock, grants the coupon, records the win and
 * lets shareUser credit the inviter. The class holds no mutable state of its own: shared state
 * lives in the database and Redis.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.base.server.common.model.ActivityEntity;
import com.base.server.common.model.City;
import com.base.server.common.model.MajorUser;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseAdminUserService;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseMajorUserService;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.functional.domain.coupon.MActivityCouponBag;
import com.functional.domain.coupon.MActivityCouponRecord;
import com.functional.domain.coupon.MActivityCouponUser;
import com.functional.domain.coupon.MCoupon;
import com.functional.dto.coupon.CouponNumDto;
import com.functional.server.coupon.CouponService;
import com.functional.server.coupon.MActivityCouponBagService;
import com.functional.server.coupon.MActivityCouponRecordService;
import com.functional.server.coupon.MActivityCouponUserService;
import com.functional.server.coupon.MUserCouponService;
import com.functional.vo.coupon.MCouponScanCodeVo;
import com.functional.vo.coupon.MUserCouponVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityAmount;
import com.sellario.domain.MActivityPrizeTotal;
import com.sellario.domain.MActivityShareRecord;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.MCardActivity;
import com.sellario.domain.MCouponShop;
import com.sellario.domain.MPrize;
import com.sellario.domain.MPrizeRecord;
import com.sellario.domain.MRoles;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.MActivitySnapshotEntity;
import com.sellario.domain.activity.MActivityUser;
import com.sellario.dto.ActivityDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.dto.PrizeDto;
import com.sellario.dto.ShopProportionDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.server.dao.mapper.MActivityAmountMapper;
import com.sellario.server.dao.mapper.MActivityAmountRecordMapper;
import com.sellario.server.dao.mapper.MActivityGiftGoodsMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityPrizeTotalMapper;
import com.sellario.server.dao.mapper.MActivityShareRecordMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MActivitySnapshotMapper;
import com.sellario.server.dao.mapper.MActivityUserMapper;
import com.sellario.server.dao.mapper.MCardActivityMapper;
import com.sellario.server.dao.mapper.MCouponShopMapper;
import com.sellario.server.dao.mapper.MPrizeMapper;
import com.sellario.server.dao.mapper.MPrizeRecordMapper;
import com.sellario.server.factory.activity.Activity;
import com.sellario.server.factory.activity.activityrule.ActivityRuleFactory;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.ActivityService;
import com.sellario.service.ActivityShopService;
import com.sellario.service.MActivityContentInfoService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityCouponBannerVo;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.ActivityTotalVo;
import com.sellario.vo.ActivityVo;
import com.sellario.vo.Amount;
import com.sellario.vo.CouponActivityVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.GiftAmountActivityRoles;
import com.sellario.vo.GiftRule;
import com.sellario.vo.MActivityContentInfoVo;
import com.sellario.vo.MActivityShopVo;
import com.sellario.vo.MactivityDetailVo;
import com.sellario.vo.MactivityListVo;
import com.sellario.vo.NoMActivityShopVo;
import com.sellario.vo.PrizeVo;
import com.sellario.vo.UserAllVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@DubboService
public class ActivityServiceImpl implements ActivityService {
    private static final Logger log = LoggerFactory.getLogger(ActivityServiceImpl.class);
    @Autowired
    private MActivityMapper mActivityMapper;
    @Autowired
    private MPrizeMapper mPrizeMapper;

    @Autowired
    private MActivityPrizeTotalMapper mActivityPrizeTotalMapper;
    @Autowired
    private MActivityShareRecordMapper mActivityShareRecordMapper;
    @Autowired
    private MPrizeRecordMapper mPrizeRecordMapper;
    @Autowired
    private MActivityShopMapper mActivityShopMapper;
    /**
     * Remote user lookup used by luckDraw and receiveCouponBag to turn a numeric user id into
     * phone, nickname and avatar.
     */
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private BaseCityService baseCityService;
    @DubboReference
    private MUserCouponService mUserCouponService;
    @DubboReference
    private MActivityCouponBagService mActivityCouponBagService;
    @DubboReference
    private MActivityCouponUserService mActivityCouponUserService;
    @DubboReference
    private MActivityCouponRecordService mActivityCouponRecordService;
    @DubboReference
    private CouponService couponService;

    @Autowired
    private MActivityAmountMapper mActivityAmountMapper;
    @Autowired
    private MActivityAmountRecordMapper mActivityAmountRecordMapper;


    /**
     * Picks a rule object by the coupon activity's dateType; getOnGoingCouponActivity asks it
     * whether a banner is shown to a given user.
     */
    @Autowired
    private ActivityRuleFactory activityruleFactory;
    @Autowired
    private MCouponShopMapper mCouponShopMapper;

    @Autowired
    private ActivityShopService activityShopService;

    @DubboReference
    private BaseShopService baseShopService;

    @Autowired
    private MCardActivityMapper mCardActivityMapper;
    @Autowired
    private MActivityContentInfoService mActivityContentInfoService;

    @DubboReference
    private MSkuService mSkuService;

    @DubboReference
    private Activity activityService;

    @DubboReference
    private UcAdminUserService ucAdminUserService;

    @DubboReference
    private BaseAdminUserService baseAdminUserService;

    @DubboReference
    private BaseMajorUserService baseMajorUserService;

    @Autowired
    private MActivitySnapshotMapper mActivitySnapshotMapper;

    @Autowired
    private MActivityGiftGoodsMapper mActivityGiftGoodsMapper;

    @Autowired
    private MActivityUserMapper mActivityUserMapper;

    /**
     * Creates a lucky-draw activity and its prizes from one DTO. The activity is inserted first
     * because every prize row needs the id that insertSelective leaves on the activity object.
     */
    public Result saveDetail(ActivityDto activityDto) {
        MActivity activity = new MActivity();
        activity.setTenantId(activityDto.getTenantId());
        activity.setDesc(activityDto.getDesc());
        activity.setStartTime(activityDto.getStartTime());
        activity.setEndTime(activityDto.getEndTime());
        activity.setRoles(activityDto.getRoles());
        activity.setName(activityDto.getName());
        activity.setStatus(activityDto.getStatus());
        // Only the activity insert is checked; a result other than exactly one row ends the call
        // before any prize is written.
        int result = mActivityMapper.insertSelective(activity);
        if (result != 1) {
            return new Result(ReturnCodeEnum.ERROR, "活动增加失败");
        }
        // One MPrize row per PrizeDto, all linked through activity.getId(); the prizes are
        // inserted one by one without a result check.
        activityDto.getPrizes().forEach(prizeDto -> {
            MPrize prize = new MPrize();
            prize.setActivityId(activity.getId());
            prize.setName(prizeDto.getName());
            prize.setProbability(prizeDto.getProbability());
            prize.setCouponId(prizeDto.getCouponId());
            prize.setUrl(prizeDto.getUrl());
            prize.setSingleTotal(prizeDto.getSingleTotal());
            prize.setPrizeTotal(prizeDto.getPrizeTotal());
            // Stock starts equal to the configured prize total; luckDraw later lowers stockTotal
            // by one per win while prizeTotal keeps the configured figure.
            prize.setStockTotal(prizeDto.getPrizeTotal());
            mPrizeMapper.insertSelective(prize);

        });

        return new Result(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Returns one page of activities plus the total row count, with the status of each row
     * rewritten into a display code and a participant count attached.
     */
    public Result getActivityList(Long tenantId, String selectText, Integer status, Integer pageIndex, Integer pageSize) {
        // PageHelper pages only the first query run on this thread after startPage, so
        // getActivityList must stay the very next mapper call; any query placed between them would
        // take the paging instead.
        PageHelper.startPage(pageIndex, pageSize);

        // status -1 删除 1 开启 2关闭

        List<MactivityListVo> mactivityListVoList = mActivityMapper.getActivityList(tenantId, selectText, status);
        mactivityListVoList.forEach(mactivityListVo -> {
            // A stored status of 1 is reported as 10 no matter the dates; every other stored
            // status is replaced by a code worked out from the start and end times.
            if (mactivityListVo.getStatus() == 1) {

                // 10 手动开启
                mactivityListVo.setStatus(10);
            } else {
                Date startTime = mactivityListVo.getStartTime();
                Date endTime = mactivityListVo.getEndTime();
                Date nowTime = new Date();

                // Start after now gives 20, end before now gives 30, otherwise 40. For example a
                // row with status 2, start one hour ago and end tomorrow falls through both tests
                // and becomes 40.
                if (startTime.compareTo(nowTime) > 0) {
                    // 20 未开始
                    mactivityListVo.setStatus(20);
                } else if (endTime.compareTo(nowTime) < 0) {
                    // 30 已结束
                    mactivityListVo.setStatus(30);
                } else {
                    // 40 自动开启
                    mactivityListVo.setStatus(40);
                }
            }

            // 参与人数
            Long userTotal = mPrizeRecordMapper.getUserTotalByActivityId(mactivityListVo.getId());
            // One extra query per listed row; the count comes from prize records, so only users
            // who have drawn at least once are counted.
            mactivityListVo.setUserTotal(userTotal);
        });

        // The list is the page object PageHelper returned, edited in place, so PageInfo can still
        // read the full match count from it rather than the page size.
        PageInfo<MactivityListVo> pageInfo = new PageInfo<>(mactivityListVoList);
        long total = pageInfo.getTotal();
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("total", total);
        resultMap.put("list", mactivityListVoList);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Soft delete: rows stay in the table and only their status becomes -1. An empty id list does
     * nothing and still reports success.
     */
    public Result batchDel(List<Long> ids) {
        // One entity is reused for every id; only the id changes between updates, and the
        // selective update writes just id-keyed status.
        MActivity mactivity = new MActivity();
        mactivity.setStatus((byte) -1);
        ids.forEach(id -> {
            mactivity.setId(id);
            mActivityMapper.updateByPrimaryKeySelective(mactivity);
        });

        return new Result(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Writes only the status column, since the selective update skips null fields; the result is
     * success even if no row matched.
     */
    @Override
    public Result updateStatus(Long id, Byte status) {
        MActivity mactivity = new MActivity();
        mactivity.setId(id);
        mactivity.setStatus(status);

        mActivityMapper.updateByPrimaryKeySelective(mactivity);

        return new Result(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * A null id returns null without touching the database; otherwise the row or whatever the
     * mapper returns for a missing key.
     */
    @Override
    public MActivity getById(Long id) {
        if (Objects.isNull(id)) {
            return null;
        }
        return mActivityMapper.selectByPrimaryKey(id);
    }

    /**
     * The admin id is passed to the mapper as its string form, so a null adminUserId arrives as
     * the text "null".
     */
    @Override
    public Result updateStatusByIdAndAdminUserId(Long id, Integer status, Long adminUserId) {
        // The affected-row count is appended to the message rather than checked, so zero updated
        // rows still comes back as a success code.
        int i = mActivityMapper.updateByIdAndStatusAndAdminUserId(id, status, String.valueOf(adminUserId));
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功" + i);
    }

    /**
     * The empty string fills the mapper's third argument, next to the plain status and the
     * separate activityStatus column.
     */
    @Override
    public Result updateActivityStatus(Long id, Integer status, Long adminUserId, Integer activityStatus) {
        int i = mActivityMapper.updateActivityStatus(id, status, "", adminUserId, activityStatus);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功" + i);
    }

    /**
     * Loads the prizes of one activity and converts each into a PrizeVo, adding the coupon name
     * through a remote coupon lookup per prize. stockTotal is not copied into the view.
     */
    public List<PrizeVo> getPrizeVos(Long id) {
        List<MPrize> prizeList = mPrizeMapper.selectByActivityId(id);

        List<PrizeVo> prizeVos = new ArrayList<>();
        prizeList.forEach(prize -> {
            PrizeVo prizeVo = new PrizeVo();
            prizeVo.setId(prize.getId());
            prizeVo.setActivityId(prize.getActivityId());
            prizeVo.setName(prize.getName());
            prizeVo.setProbability(prize.getProbability());
            prizeVo.setCouponId(prize.getCouponId());
            // The numeric couponId is turned into a string view id for the coupon service; the
            // lookup result is dereferenced directly, so every prize is expected to point at an
            // existing coupon.
            MCoupon coupon = couponService.getByCouponViewId(String.valueOf(prize.getCouponId()));
            prizeVo.setCouponName(coupon.getCouponName());
            prizeVo.setUrl(prize.getUrl());
            prizeVo.setSingleTotal(prize.getSingleTotal());
            prizeVo.setPrizeTotal(prize.getPrizeTotal());

            prizeVos.add(prizeVo);
        });
        return prizeVos;
    }

    /**
     * Builds the admin detail view of a lucky-draw activity: the activity columns copied one by
     * one plus its prizes via getPrizeVos.
     */
    public Result activityDetail(Long id) {
        MActivity activity = mActivityMapper.selectByPrimaryKey(id);
        ActivityVo activityVo = new ActivityVo();
        activityVo.setId(activity.getId());
        activityVo.setName(activity.getName());
        activityVo.setTenantId(activity.getTenantId());
        activityVo.setDesc(activity.getDesc());
        activityVo.setStatus(activity.getStatus());
        activityVo.setStartTime(activity.getStartTime());
        activityVo.setEndTime(activity.getEndTime());
        activityVo.setRoles(activity.getRoles());

        // Prize coupon names here cost one remote call per prize, the same as in mActivityDetail.
        activityVo.setPrizes(getPrizeVos(activity.getId()));

        return new Result(ReturnCodeEnum.SUCCEED, activityVo);
    }

    /**
     * Updates an activity and reconciles its prize list. The activity row changes selectively, so
     * DTO fields left null keep their stored values.
     */
    public Result update(ActivityDto activityDto) {

        MActivity mActivity = new MActivity();
        mActivity.setId(activityDto.getId());
        mActivity.setStatus(activityDto.getStatus());
        mActivity.setDesc(activityDto.getDesc());
        mActivity.setStartTime(activityDto.getStartTime());
        mActivity.setEndTime(activityDto.getEndTime());
        mActivity.setRoles(activityDto.getRoles());
        mActivity.setName(activityDto.getName());

        mActivityMapper.updateByPrimaryKeySelective(mActivity);

        // updateStatusByActivityId runs on all prizes of the activity before the loop, and each
        // prize sent in the DTO is then written back with status 1; prizes absent from the DTO
        // keep whatever that first call set.
        List<PrizeDto> prizes = activityDto.getPrizes();

        // 变更状态
        mPrizeMapper.updateStatusByActivityId(activityDto.getId());

        prizes.forEach(prizeDto -> {

            MPrize mPrize = new MPrize();
            mPrize.setActivityId(activityDto.getId());
            mPrize.setName(prizeDto.getName());
            mPrize.setProbability(prizeDto.getProbability());
            mPrize.setCouponId(prizeDto.getCouponId());
            mPrize.setUrl(prizeDto.getUrl());
            mPrize.setSingleTotal(prizeDto.getSingleTotal());
            mPrize.setStatus((byte) 1);
            mPrize.setPrizeTotal(prizeDto.getPrizeTotal());

            // An existing prize is updated without touching stockTotal, so raising prizeTotal from
            // 100 to 200 on a prize with 40 left keeps stock at 40; only newly added prizes get
            // stock equal to their total.
            if (prizeDto.getId() != null) {
                mPrize.setId(prizeDto.getId());
                mPrizeMapper.updateByPrimaryKeySelective(mPrize);
            } else {
                //新增时重置库存
                mPrize.setStockTotal(mPrize.getPrizeTotal());
                mPrizeMapper.insertSelective(mPrize);
            }
        });
        return new Result(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Reports a user's draw allowance for one activity and creates the user's chance counter on
     * first visit, seeded from the roles field initTotal.
     */
    public Result mActivitytotal(Long id, String userViewId) {
        ActivityTotalVo activityTotalVo = new ActivityTotalVo();

        MactivityDetailVo mactivityDetailVo = mActivityMapper.getMactivityDetail(id);

        String roles = mactivityDetailVo.getRoles();
        MRoles mRoles = JSON.parseObject(roles, MRoles.class);

        MActivityPrizeTotal mActivityPrizeTotal = mActivityPrizeTotalMapper.selectByActivityIdAndUserId(id, userViewId);
        // First visit: the counter row is inserted and then read back, so the returned object
        // carries whatever the database fills in, such as its id.
        if (null == mActivityPrizeTotal) {
            MActivityPrizeTotal initMactivityPrizeTotal = new MActivityPrizeTotal();
            initMactivityPrizeTotal.setUserId(userViewId);
            initMactivityPrizeTotal.setActivityId(id);
            initMactivityPrizeTotal.setTotal(mRoles.getInitTotal());

            mActivityPrizeTotalMapper.insertSelective(initMactivityPrizeTotal);

            mActivityPrizeTotal = mActivityPrizeTotalMapper.selectByActivityIdAndUserId(id, userViewId);
        }

        // allTotal is the lifetime remaining chances; todayTotal below caps it by today's quota.
        // With dayTotal 3, one draw today and allTotal 5, the daily remainder is 2 and todayTotal
        // is 2; with allTotal 1 it would be 1.
        activityTotalVo.setAllTotal(mActivityPrizeTotal.getTotal());

        //今天抽奖次数 不能超过 每日抽奖次数
        Long todayTotal = mPrizeRecordMapper.selectCountByUserIdAndActivityId(userViewId, id, 1);
        //剩余次数
        Long resultTotal = mRoles.getDayTotal() - todayTotal < 0 ? 0 : mRoles.getDayTotal() - todayTotal;
        //当前能抽的次数：总次数<今日剩余次数，返回总次数；否则返回今日剩余次数；
        activityTotalVo.setTodayTotal(activityTotalVo.getAllTotal() < resultTotal ? activityTotalVo.getAllTotal() : resultTotal);

        // Passes 2, the status value that shareUser writes on invitations it has already converted
        // into a chance.
        Long allUserTotal = mActivityShareRecordMapper.selectCountByUserIdAndActivityId(userViewId, id, 2);
        activityTotalVo.setAllUserTotal(allUserTotal);
        activityTotalVo.setInviteTotal(mRoles.getInviteTotal());
        return new Result(ReturnCodeEnum.SUCCEED, activityTotalVo);
    }

    /**
     * Detail view for the front end: the mapper's detail row plus prizes with coupon names from
     * getPrizeVos.
     */
    public Result mActivityDetail(Long activityId) {
        MactivityDetailVo mactivityDetailVo = mActivityMapper.getMactivityDetail(activityId);
        List<PrizeVo> prizes = getPrizeVos(activityId);

        mactivityDetailVo.setPrizes(prizes);

        return new Result(ReturnCodeEnum.SUCCEED, mactivityDetailVo);
    }

    /**
     * Lists the activity's prize records, filling each with its coupon name through a prize lookup
     * and a remote coupon lookup, two calls per record.
     */
    public Result mactivityRandomPrizeRecord(Long activityId) {
        List<MPrizeRecord> prizeRecordList = mPrizeRecordMapper.selectByActivityId(activityId);
        prizeRecordList.forEach(prizeRecord -> {
            MPrize prize = mPrizeMapper.selectByPrimaryKey(prizeRecord.getPrizeId());
            MCoupon coupon = couponService.getByCouponViewId(String.valueOf(prize.getCouponId()));
            prizeRecord.setCouponName(coupon.getCouponName());
        });

        return new Result(ReturnCodeEnum.SUCCEED, prizeRecordList);
    }


    /**
     * Same decoration as mactivityRandomPrizeRecord but limited to one user's records and also
     * copying the prize image url.
     */
    public Result mActivityMyPrizeRecord(String userViewId, Long activityId) {
        List<MPrizeRecord> prizeRecordList = mPrizeRecordMapper.selectByActivityIdAndUserId(activityId, userViewId);
        prizeRecordList.forEach(prizeRecord -> {
            MPrize prize = mPrizeMapper.selectByPrimaryKey(prizeRecord.getPrizeId());
            MCoupon coupon = couponService.getByCouponViewId(String.valueOf(prize.getCouponId()));
            prizeRecord.setCouponName(coupon.getCouponName());
            prizeRecord.setUrl(prize.getUrl());
        });

        return new Result(ReturnCodeEnum.SUCCEED, prizeRecordList);
    }

    /**
     * Runs one draw inside a transaction. Order matters: daily quota, then one chance spent, then
     * a prize chosen until one is unlocked and available, then stock lowered under a Redis lock,
     * then coupon, record and share credit. Failure exits at the empty-pool and lock steps mark
     * the transaction rollback-only so the spent chance is restored; userViewId must be numeric
     * because Long.parseLong is applied to it later.
     */
    @Transactional
    public Result luckDraw(String userViewId, Long activityId, String fromUserViewId, Long tenantId) {

        log.info("进入抽奖方法，抽奖人Id：{},推荐人Id:{}", userViewId, fromUserViewId);
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        String roles = mActivity.getRoles();
        MRoles mRoles = JSON.parseObject(roles, MRoles.class);

        // The third argument 1 asks for today's count; once today's draws reach dayTotal the call
        // ends before any chance is spent.
        Long todayCount = mPrizeRecordMapper.selectCountByUserIdAndActivityId(userViewId, activityId, 1);
        if (todayCount >= mRoles.getDayTotal()) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "今日抽奖数已用完！");
        }
        //判断玩家能不能抽
        Boolean useChance = useChance(userViewId, activityId);
        // useChance has already written the decremented counter by the time it returns true, so
        // every later exit has to deal with that spent chance.
        if (!useChance) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "抽奖数已用完！");
        }
        // Holds the chosen prize after the loop; the initial empty object is always replaced
        // inside the do block before it is read.
        MPrize prizeOk = new MPrize();

        Long count;
        String s;
        // Each pass reloads prizes so stock and per-user counts are fresh, then draws. The loop
        // repeats while a Redis key named after the chosen prize id exists, while the user has
        // reached that prize's singleTotal (-1 means no limit), or while stock is at or below zero
        // and not the -99 marker for untracked stock.
        do {
            //筛选奖品库存为0的,概率直接为0
            List<MPrize> prizes = mPrizeMapper.selectByActivityId(activityId);
            prizes.forEach(prize -> {
                // A sold-out prize or one the user has already hit singleTotal times gets
                // probability 0, so draw never returns it; -99 stock is not exactly 0 and keeps
                // its probability.
                if (prize.getStockTotal() == 0L
                        || (prize.getSingleTotal() != -1 && mPrizeRecordMapper.selectCountByUserIdAndActivityIdAndPrizeId(activityId, userViewId, prize.getId()) >= prize.getSingleTotal())) {
                    prize.setProbability(new BigDecimal(0));
                }
            });

            //计算中奖
            int index = drawGift(prizes);
            // draw returns -1 when every probability is 0, so nothing is left for this user; the
            // rollback gives back the chance spent above.
            if (index < 0) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return new Result(ReturnCodeEnum.BUSINESS_ERROR, "奖品已抽完！");
            }
            //抽奖算法
            prizeOk = prizes.get(index);
            //重新计算用户已抽次数（如若超过单用户最大次数则重新抽）
            count = mPrizeRecordMapper.selectCountByUserIdAndActivityIdAndPrizeId(activityId, userViewId, prizeOk.getId());
            //循环，直到该奖品没有锁
            s = RedisClientUtil.get(prizeOk.getId().toString());
        } while (StringUtils.isEmpty(s) == false
                || (count >= prizeOk.getSingleTotal() && prizeOk.getSingleTotal() != -1)
                || (prizeOk.getStockTotal() <= 0 && prizeOk.getStockTotal() != -99));

        // From here prizeOk is unlocked, within the user's cap and either has stock or untracked
        // stock.
        log.info("循环结束，中奖为:----->" + JSON.toJSONString(prizeOk));
        //===============这里需要动态的锁-库存扣减--开始=================
        String requestId = UniqueKeyGenerator.generateUUID();
        // The lock key is the prize id and the value a fresh UUID, so releaseDistributedLock can
        // tell this caller's lock from another's; the 60 passed is the lock's expiry argument.
        boolean lockResult = RedisClientUtil.tryGetDistributedLock(prizeOk.getId().toString(), requestId, 60);
        log.info("=====添加redis锁返回结果=====:" + lockResult);
        // Another draw took the lock between the loop's check and this call; the chance is rolled
        // back and the user is asked to retry.
        if (!lockResult) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "活动太火爆，请稍后再试！");
        }
        //===============这里需要动态的锁-库存扣减--结束=================

        Long stockTotal = mPrizeMapper.selectStockTotalByPrizeId(prizeOk.getId());
        // Stock is read again under the lock, because the value in prizeOk may be stale; -99 skips
        // decrementing entirely.
        if (stockTotal == -99) {
            log.info("没设置库存");
        } else if (stockTotal <= 0) {
            //释放锁
            boolean releaseLockResult = RedisClientUtil.releaseDistributedLock(prizeOk.getId().toString(), requestId);
            log.info("=====释放redis锁返回结果=====:" + releaseLockResult);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "抽奖数已用完！");
        } else {
            // Read-then-write of stock minus one is done while holding the lock, so two winners of
            // the same prize cannot both write the same remaining count. Example: stock 5 is read,
            // 4 is written, the next locked draw reads 4.
            MPrize record = new MPrize();
            record.setId(prizeOk.getId());
            record.setStockTotal(stockTotal - 1);
            // 扣减库存
            mPrizeMapper.updateByPrimaryKeySelective(record);

            log.info("=====减少库存成功，剩余=====:{}", stockTotal - 1);
        }
        //释放锁
        boolean releaseLockResult = RedisClientUtil.releaseDistributedLock(prizeOk.getId().toString(), requestId);
        // The lock is released before the coupon grant, so only the stock read and write are
        // serialized per prize.
        log.info("=====释放redis锁返回结果=====:" + releaseLockResult);

        // 1、组装用户优惠卷
        MUserVo baseUser = baseMUserService.selectByUserId(Long.parseLong(userViewId));
        // Only couponViewId from this object feeds the grant call below; the rest of it is built
        // for the log line.
        MUserCouponVo mUserCoupon = new MUserCouponVo();
        mUserCoupon.setViewId(UniqueKeyGenerator.generateViewId().toString());
        mUserCoupon.setPhone(baseUser.getPhone());
        mUserCoupon.setCouponViewId(String.valueOf(prizeOk.getCouponId()));
        MCoupon coupon = couponService.getByCouponViewId(String.valueOf(prizeOk.getCouponId()));
        String validityTime = coupon.getValidityTime();
        mUserCoupon.setExpiresTime(validityTime);
        mUserCoupon.setTenantId(tenantId);
        mUserCoupon.setStatus(1);
        // Grants one coupon of the prize's type to the user, tagged with the activity id; the
        // coupon row fetched above supplies the expiry and is returned to the caller.
        mUserCouponService.giveCoupon4Activity(baseUser.getId(), baseUser.getPhone(), tenantId, mUserCoupon.getCouponViewId(), 1, "-1", activityId);

        log.info("券发完成------------->" + JSON.toJSONString(mUserCoupon));

        // 2、奖品用户记录
        MPrizeRecord mPrizeRecord = new MPrizeRecord();
        // The win record drives later counts: the daily quota, singleTotal checks in the draw loop
        // and participant totals in getActivityList.
        mPrizeRecord.setActivityId(activityId);
        MUserVo user = baseMUserService.selectByUserId(Long.parseLong(userViewId));
        mPrizeRecord.setUserName(user.getNickName());
        mPrizeRecord.setUserId(userViewId);
        mPrizeRecord.setPrizeId(prizeOk.getId());
        mPrizeRecord.setPrizeName(prizeOk.getName());
        mPrizeRecord.setAvatar(user.getAvatar());
        mPrizeRecord.setUrl(prizeOk.getUrl());
        mPrizeRecordMapper.insertSelective(mPrizeRecord);

        // 3、保存分享状态
        if (StringUtils.isNotBlank(fromUserViewId)) {
            // The invitation is credited only after a successful draw, so an invitee who never
            // wins a prize gives the inviter nothing.
            shareUser(userViewId, fromUserViewId, activityId);
        } else {
            log.info("分享人为空，抽奖方法结束");
        }

        // The response carries the full prize row, including probability and stock, plus the
        // coupon definition.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("prize", prizeOk);
        resultMap.put("coupon", coupon);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * 保存分享
     *
     * @param userViewId
     * @param fromUserViewId
     * @param activityId
     */
    public void shareUser(String userViewId, String fromUserViewId, Long activityId) {
        // Records that userViewId arrived through fromUserViewId and, once the inviter has
        // inviteTotal such records, gives the inviter one extra chance. Called from luckDraw
        // inside its transaction.
        log.info("进入保存分享纪录方法参数userViewId:{},fromUserViewId:{},activityId:{}", userViewId, fromUserViewId, activityId);


        //判断被分享人在当前活动中是否已经给别人加过，1.从数据库里取
        MActivityShareRecord isExist = mActivityShareRecordMapper.selectUserIdIsExist(userViewId, activityId);
        // An invitee counts once per activity, whichever inviter comes first, so later share links
        // for the same user are ignored.
        if (null != isExist) {
            log.info("已经给别人加过，结束方法！！");
            return;
        }

        // The share record is inserted before counting, so the current invitee is part of the list
        // read below.
        MActivityShareRecord mActivityShareRecord = new MActivityShareRecord();
        mActivityShareRecord.setActivityId(activityId);
        mActivityShareRecord.setShareUserId(fromUserViewId);
        mActivityShareRecord.setToUserId(userViewId);
        mActivityShareRecordMapper.insertSelective(mActivityShareRecord);

        //增加抽奖次数
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        String roles = mActivity.getRoles();
        MRoles mRoles = JSON.parseObject(roles, MRoles.class);

        //判断此人他分享了xxx条了，查询分享纪录
        List<MActivityShareRecord> mActivityShareRecordList = mActivityShareRecordMapper.selectByUserIdAndActivityId(fromUserViewId, activityId);

        // With inviteTotal 3, the third invitee makes the list size 3, the first three records get
        // status 2 and the inviter's total rises by one; with only two records nothing changes.
        if (mActivityShareRecordList.size() >= mRoles.getInviteTotal()) {
            for (int i = 0; i < mRoles.getInviteTotal(); i++) {
                MActivityShareRecord mActivityShareRecord1 = mActivityShareRecordList.get(i);
                mActivityShareRecord1.setStatus((byte) 2);
                mActivityShareRecordMapper.updateByPrimaryKeySelective(mActivityShareRecord1);
            }

            // The inviter's counter row is read and updated here without a null check, so the
            // inviter is expected to have visited mActivitytotal first.
            MActivityPrizeTotal mActivityPrizeTotal = mActivityPrizeTotalMapper.selectByActivityIdAndUserId(activityId, fromUserViewId);
            mActivityPrizeTotal.setTotal(mActivityPrizeTotal.getTotal() + 1);
            mActivityPrizeTotalMapper.updateByPrimaryKeySelective(mActivityPrizeTotal);
        } else {
            log.info("不够{}条，无法加次数", mRoles.getInviteTotal());
        }
    }

    /**
     * 判断用户还有没有抽奖次数
     *
     * @param userViewId
     * @param activityId
     * @return
     */
    private Boolean useChance(String userViewId, Long activityId) {
        // Spends one draw chance by reading the counter and writing it back one lower. Returns
        // false with no write when the user has no counter row or a total of 0 or less.
        MActivityPrizeTotal mActivityPrizeTotal = mActivityPrizeTotalMapper.selectByActivityIdAndUserId(activityId, userViewId);
        // A missing row means mActivitytotal was never called for this user and activity, which is
        // where the counter is created.
        if (mActivityPrizeTotal != null && mActivityPrizeTotal.getTotal() > 0) {
            mActivityPrizeTotal.setTotal(mActivityPrizeTotal.getTotal() - 1);
            mActivityPrizeTotalMapper.updateByPrimaryKeySelective(mActivityPrizeTotal);
            return true;

        }
        return false;
    }


    /**
     * Maps the prize list to probabilities in the same order so the index returned by draw points
     * straight back into prizes. A null or empty list gives -1, the same signal as all-zero
     * probabilities.
     */
    private int drawGift(List<MPrize> prizes) {

        // 如果奖品列表存在，则开始抽奖
        if (null != prizes && prizes.size() > 0) {
            //获取各条奖品的概率到orgProbList中
            List<BigDecimal> orgProbList = new ArrayList<>(prizes.size());
            // Probabilities may already be 0 here because luckDraw zeroes sold-out and capped
            // prizes before calling.
            for (MPrize gift : prizes) {
                orgProbList.add(gift.getProbability());
            }
            //开始抽奖
            return draw(orgProbList);
        }
        return -1;
    }



    /**
     * 根据概率分布的抽奖方法实现
     *
     * @param giftProbList 奖品的概率集合
     * @return 抽中奖品的下标
     */
    private int draw(List<BigDecimal> giftProbList) {
        // Weighted pick by cumulative thresholds. Probabilities 0.2, 0.3 and 0.5 sum to 1.0 and
        // give thresholds 0.20, 0.50, 1.00; a random 0.37 sorts to position 1 between 0.20 and
        // 0.50, so the second prize wins. The weights need not add up to 1 because each threshold
        // is divided by their sum.
        List<BigDecimal> sortRateList = new ArrayList<>();
        // 计算概率总和
        BigDecimal sumRate = new BigDecimal(0);
        for (BigDecimal prob : giftProbList) {
            // 计算概率总和
            sumRate = sumRate.add(prob);
        }

        // All weights 0 means nothing can be won; luckDraw reads -1 as an empty pool.
        if (sumRate.compareTo(BigDecimal.ZERO) == 0) {
            //说明没货了
            return -1;
        }

        BigDecimal rate = new BigDecimal(0);
        for (BigDecimal prob : giftProbList) {
            rate = rate.add(prob);
            // Thresholds are rounded to two decimals with HALF_DOWN, so a weight smaller than
            // about half a percent of the sum can share its neighbour's threshold and never be
            // picked. The last threshold is always 1.00 because the running sum ends exactly at
            // sumRate.
            sortRateList.add(rate.divide(sumRate, 2, BigDecimal.ROUND_HALF_DOWN));
        }
        //在获取系统的随机数进行排序
        double random = Math.random();
        // Math.random is below 1, so once sorted the random value lands before the final 1.00 and
        // its index is at most the last prize's index. Collections.sort is stable, so on an exact
        // tie the random value stays after the equal threshold.
        sortRateList.add(new BigDecimal(random));
        Collections.sort(sortRateList);

        // indexOf uses BigDecimal.equals, which compares value and scale; the new BigDecimal built
        // from the same double has the same scale as the inserted one, so it finds the random
        // entry and not a two-decimal threshold of equal value.
        return sortRateList.indexOf(new BigDecimal(random));
    }

    /**
     * Creates a marketing activity; type 3 inserts the activity and links it to shops, type 4
     * creates or edits a recharge activity and stores its amount table. Other types do nothing.
     * The work runs in one transaction.
     */
    @Transactional
    public void saveActivity(ActivityShopDto activityShopDto) {

        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();
        MActivity activity = new MActivity();
        // type is compared by unboxing, so a null type throws NullPointerException before either
        // branch runs.
        Integer type = activityShopDto.getType();

        //营销3 商品分组
        if (type == 3 || type.equals(3)) {

            // Type 3: the DTO's matching properties are copied onto the activity, the row
            // inserted, and one link row per shop written with the new activity id.
            List<Long> shopIds = activityShopDto.getShopIds();
            BeanUtils.copyProperties(activityShopDto, activity);
            mActivityMapper.insertSelective(activity);
            // A single link entity is reused for every shop, with a new view id generated each
            // time; an empty shopIds list leaves the activity with no links.
            shopIds.forEach(shopId -> {

                Long viewId = UniqueKeyGenerator.generateViewId();
                mActivityShopEntity.setActivityId(activity.getId());
                mActivityShopEntity.setStatus(1L);
                mActivityShopEntity.setTenantId(activityShopDto.getTenantId());
                mActivityShopEntity.setViewId(viewId);
                mActivityShopEntity.setShopId(shopId);
                mActivityShopEntity.setActivityType(activityShopDto.getType());

                mActivityShopMapper.insert(mActivityShopEntity);

            });
        }


        //通用储值 type==4
        if (type == 4 || type.equals(4)) {

            // Type 4 recharge: the roles JSON carries isOpen, recharge amounts and gift rules,
            // which become a JSON amount table in MActivityAmount.
            MActivityAmount mActivityAmount = new MActivityAmount();
            List<Amount> list = new ArrayList<>();

            //添加 通用储值活动
            String roles = activityShopDto.getRoles();
            GiftAmountActivityRoles giftAmountActivityRoles = JSON.parseObject(roles, GiftAmountActivityRoles.class);
            Integer isDefault = activityShopDto.getIsDefault();
            //判断是否是默认充值活动
            if (isDefault == 1 || isDefault.equals(1)) {
                // Marking this activity default first calls updateIsDefault for the tenant and
                // type, before anything about this activity is written.
                mActivityMapper.updateIsDefault(activityShopDto.getTenantId(), type);
            }
            // The copy happens after the default handling, so activity takes isDefault, roles and
            // the other fields straight from the DTO.
            BeanUtils.copyProperties(activityShopDto, activity);

            //判断是 新建还是 编辑
            //修改
            if (activityShopDto.getActivityId() != null) {
                // Edit path: activityId identifies the row. The vip-type lookup below returns the
                // default recharge activities for this card type.
                activity.setId(activityShopDto.getActivityId());

                //判断 保存或修改前,只允许存在一个默认活动，否则不允许修改成非默认活动
                List<MActivity> defaultRechargeActivityList = mActivityMapper.getDefaultRechargeActivityForVipType(activity.getTenantId(), activityShopDto.getVipTypeId());
                // If this activity is among the current defaults and the incoming isDefault
                // differs, the method returns without saving, which keeps a default from being
                // switched off here.
                if (defaultRechargeActivityList.size() > 0) {
                    for (MActivity defaultRechargeActivity : defaultRechargeActivityList) {
                        if (defaultRechargeActivity.getId().equals(activity.getId())) {
                            if (!defaultRechargeActivity.getIsDefault().equals(activity.getIsDefault())) {
                                return;
                            }
                        }
                    }
                }
                // Both edit and create force status 2; isAlways becomes 1 when the activity is
                // default or roles.isOpen is 2, otherwise it keeps the copied value.
                activity.setStatus((byte) 2);
                //判断 如果是 默认活动：设置 是否是永久开启字段 = 开启，并开启
                if (activity.getIsDefault() == 1) {
                    activity.setIsAlways(1);
                }

                if (giftAmountActivityRoles.getIsOpen() == 2) {
                    activity.setIsAlways(1);
                }

                // A selective update, so DTO fields left null keep their stored values.
                mActivityMapper.updateByPrimaryKeySelective(activity);
                //判断 当存在会员卡与活动关联时，关闭该活动
                List<MCardActivity> mCardActivities = mCardActivityMapper.selectByVipTypeId(activityShopDto.getVipTypeId());
                // With no card-activity link for this vip type, every default recharge activity of
                // that type is set to status 1 through updateStatus with an empty explanation and
                // no admin.
                if (mCardActivities.size() < 1) {
                    //判断 编辑时修改该会员卡不存在活动时，关闭该活动，并将之前默认活动恢复成开启状态
                    List<MActivity> mDefaultActivitieList = mActivityMapper.getDefaultRechargeActivityForVipType(activity.getTenantId(), activityShopDto.getVipTypeId());
                    if (mDefaultActivitieList.size() > 0) {
                        for (MActivity mDefaultActivitie : mDefaultActivitieList) {
                            mActivityMapper.updateStatus(mDefaultActivitie.getId(), 1, "", null);
                        }
                    }
                }
                // The current amount table is retired by setting status -1 and saving the whole
                // row; a new amount row is always inserted below rather than edited.
                MActivityAmount activityAmount = mActivityAmountMapper.getActivityAmount(activityShopDto.getActivityId());
                if (activityAmount != null) {
                    activityAmount.setStatus((byte) -1);
                    mActivityAmountMapper.updateByPrimaryKey(activityAmount);
                }


            } else {
                //新增
                activity.setStatus((byte) 2);
                // Create path mirrors the edit rules; isOpen 2 also renames the activity to a
                // fixed name, overriding the DTO's name.
                if (activity.getIsDefault() == 1) {
                    activity.setIsAlways(1);
                }
                if (giftAmountActivityRoles.getIsOpen() == 2) {
                    activity.setIsAlways(1);
                    activity.setName("充值活动");
                }
                mActivityMapper.insertSelective(activity);
            }
            // Both lists come from roles; rechargeAmounts is the outer loop, so the amount table
            // gets one entry per recharge amount when isOpen is 1 or 2, and none for any other
            // isOpen.
            List<BigDecimal> rechargeAmounts = giftAmountActivityRoles.getRechargeAmounts();
            List<GiftRule> giftRules = giftAmountActivityRoles.getGiftRules();

            // isOpen 2 stores bare recharge amounts without gifts; isOpen 1 pairs each amount with
            // one gift rule.
            for (int i = 0; i < rechargeAmounts.size(); i++) {
                BigDecimal decimal = rechargeAmounts.get(i);
                if (giftAmountActivityRoles.getIsOpen() == 2) {
                    Amount amount = new Amount();
                    amount.setRecharge(decimal);
                    list.add(amount);
                }
                if (giftAmountActivityRoles.getIsOpen() == 1) {
                    // Rules are scanned in stored order: a rule whose maxAmount is below the
                    // amount is skipped, the first with maxAmount at or above it wins, and the
                    // last rule takes whatever is left. Rules 0-100, 100-500, 500+ give: 100
                    // matches the first, 300 the second, 800 the third. minAmount does not decide
                    // the match.
                    for (int j = 0; j < giftRules.size(); j++) {
                        Amount amountRule = new Amount();
                        GiftRule giftRule = giftRules.get(j);
                        //1.充值金额>=最小值
                        boolean moreEqualCompare = decimal.compareTo(giftRule.getMinAmount()) >= 0;
                        //2.充值金额>=最大值
                        boolean lessCompare = decimal.compareTo(giftRule.getMaxAmount()) >= 0;
                        //3.充值金额>最大值时，继续匹配下一条规则
                        boolean lessEqualCompare = decimal.compareTo(giftRule.getMaxAmount()) > 0;
                        //判断：最后一个，优惠卷最大
                        if (j == giftRules.size() - 1) {
                            // Reaching the last rule always adds an entry, even if the amount is
                            // far above its maxAmount.
                            amountRule.setRecharge(decimal);
                            amountRule.setCouponId(giftRule.getCouponId());
                            amountRule.setCouponTotal(giftRule.getCouponTotal());
                            amountRule.setGiveType(giftRule.getGiveType());
                            amountRule.setGiveAmount(giftRule.getGiveAmount());
                            list.add(amountRule);
                        } else if (lessEqualCompare) {
                            // Amount above this rule's max: try the next rule; no entry is added
                            // for this one.
                            continue;
                        } else {
                            // First rule whose max covers the amount; break stops the scan so each
                            // amount gets exactly one gift entry.
                            amountRule.setRecharge(decimal);
                            amountRule.setCouponId(giftRule.getCouponId());
                            amountRule.setCouponTotal(giftRule.getCouponTotal());
                            amountRule.setGiveType(giftRule.getGiveType());
                            amountRule.setGiveAmount(giftRule.getGiveAmount());
                            list.add(amountRule);
                            break;
                        }
                    }

                }
            }
            // The whole table is stored as one JSON string; activity.getId() is set here in both
            // paths, by the insert on create or from activityId on edit.
            String amountJson = JSON.toJSONString(list);
            mActivityAmount.setActivityId(activity.getId());
            mActivityAmount.setTenantId(activity.getTenantId());
            mActivityAmount.setAmount(amountJson);
            mActivityAmount.setActivityId(activity.getId());
            // The amount row's status mirrors roles.isOpen (1 or 2), unlike the -1 used above for
            // retired rows.
            mActivityAmount.setStatus((byte) giftAmountActivityRoles.getIsOpen());
            mActivityAmountMapper.insert(mActivityAmount);

        }


    }

    /**
     * 删除门店所属活动
     *
     * @param activityShopDto
     */
    public void upShopActivity(MActivityShopDto activityShopDto) {


        // flag 2 only removes the selected shops' links; any other flag also rewrites the
        // activity's status with the given explanation and admin, taking the DTO status as an int.
        int flag = activityShopDto.getFlag();

        // getFlag is unboxed into int, so the DTO must carry a flag.
        if (flag == 2) {
            //删该活动下所选门店时，直接删除MActivityShop表下该活动下有关该门店的全部信息。
            mActivityShopMapper.upShopActivity(activityShopDto);
        } else {
            //下架时，从mActivityShop删除该门店的关联活动信息，并更新mactivity表下该活动的状态
            mActivityShopMapper.upActivityShop(activityShopDto);
            // The shop-link change and the status update are separate statements without a
            // surrounding transaction on this method.
            mActivityMapper.updateStatus(activityShopDto.getActivityId(), activityShopDto.getStatus().intValue(), activityShopDto.getExplain(), activityShopDto.getAdminUserId());
        }
    }

    /**
     * 展示门店下已存在的营销
     *
     * @param activityId
     * @return
     */
    @Override
    public ActivityShopDto getActivity(Long activityId) {
        // Loads an activity for editing with derived day counts, an editability code, its linked
        // shop ids and the creator's nickname. A missing activity gives an empty DTO whose shopIds
        // is an empty list.
        ActivityShopDto activityShopDto = new ActivityShopDto();
        GetActivityVo activityShopVo = mActivityMapper.getActivity(activityId);

        if (activityShopVo != null) {

            // totalDay is the whole number of days between start and end; 60 hours gives 2, and an
            // end before the start is clamped to 0.
            long startTime = activityShopVo.getStartTime().getTime();
            long endTime = activityShopVo.getEndTime().getTime();

            long time = endTime - startTime;
            long totalDay = time / (1000 * 60 * 60 * 24);
            if (totalDay < 0) {
                totalDay = 0;
            }

            BeanUtils.copyProperties(activityShopVo, activityShopDto);
            activityShopDto.setActivityName(activityShopVo.getName());
            // Stored 2 becomes 3 first, so the following check for 1 never sees a row that was 2.
            if (activityShopDto.getStatus() == 2) {
                //说明是过期的活动
                activityShopDto.setStatus(3);
            }
            // For stored 1 the code depends on how far away the start is: integer division
            // truncates toward zero, so a start 30 hours ahead gives 1 and becomes code 1, while
            // 20 hours ahead or any past start gives 0 or less and becomes code 2.
            if (activityShopDto.getStatus() == 1) {
                //说明是正常播放的活动

                long activityStartTime = activityShopDto.getStartTime().getTime();
                long surplusTime = activityStartTime - SystemClock.now();
                long total = surplusTime / (1000 * 60 * 60 * 24);
                if (total <= 0) {
                    //可编辑
                    activityShopDto.setStatus(2);
                } else {
                    //不可编辑
                    activityShopDto.setStatus(1);
                }
            }
            activityShopDto.setTotalDay(totalDay);

            //查询出关联的门店
            List<MActivityShopVo> mActivityShopVoList = mActivityShopMapper.getMActivityShop(activityId);

            // Shop ids are taken from every link row the mapper returns for the activity, in that
            // order.
            List<Long> shopIds = mActivityShopVoList.stream().map(x -> {
                return x.getShopId();
            }).collect(Collectors.toList());

            activityShopDto.setShopIds(shopIds);

            // A blank admin id is looked up as 0; a null result falls back to a fixed
            // system-operator name.
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(StringUtils.isBlank(activityShopDto.getAdminUserId()) ? "0" : activityShopDto.getAdminUserId()));
            if (null != adminUser) {
                activityShopDto.setAdminUserName(adminUser.getNickname());
            } else {
                activityShopDto.setAdminUserName("系统操作");
            }
            return activityShopDto;
        }
        // No activity found: callers get an empty list rather than null for shopIds.
        activityShopDto.setShopIds(new ArrayList<>());
        return activityShopDto;
    }

    /**
     * 查询活动已选的门店
     *
     * @param activityId
     * @return
     */
    public List<MActivityShopVo> getActivityShop(Long activityId) {

        // Returns the activity's shop links with each status replaced by 1 or 2 from the time left
        // until the start. The activity row is read without a null check, so activityId must
        // exist.
        GetActivityVo activityShopVo = mActivityMapper.getActivity(activityId);
        List<MActivityShopVo> mActivityShop;

        // Whole days until the start, truncated: 30 hours ahead gives 1 and every link gets status
        // 1; 20 hours ahead or a past start gives 0 or less and every link gets status 2.
        long startTime = activityShopVo.getStartTime().getTime();
        // The end time is read but not used in the calculation.
        activityShopVo.getEndTime();
        long surplusTime = startTime - SystemClock.now();
        long totalDay = surplusTime / (1000 * 60 * 60 * 24);

        mActivityShop = mActivityShopMapper.getMActivityShop(activityId);

        // Both branches and the final line return the same list, so an empty or null mapper result
        // comes back unchanged.
        if (totalDay <= 0) {
            if (mActivityShop != null && mActivityShop.size() > 0) {
                mActivityShop.stream().forEach(x -> {
                    x.setStatus(2L);
                });

                return mActivityShop;
            }
        } else {
            if (mActivityShop != null && mActivityShop.size() > 0) {
                mActivityShop.stream().forEach(x -> {
                    x.setStatus(1L);
                });
                return mActivityShop;
            }

        }
        return mActivityShop;
    }

    /**
     * 营销 - 门店添加商品分组把原来的清除，去添加新的
     *
     * @param activityShopDto
     */
    public void addShopActivity(MActivityShopDto activityShopDto) {

        // Replaces all shop links of an activity: every existing link is set to -1 first, then
        // online and offline shops get fresh rows tagged with their channel ids.
        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();

        List<Long> shopIds = activityShopDto.getShopIds();

        // The reset runs even when both lists are empty, which leaves the activity with no active
        // links.
        mActivityShopMapper.updateStatusByActivityId(activityShopDto.getActivityId(), -1, "");

        // 线上渠道
        if (CollectionUtils.isNotEmpty(shopIds)) {
            // Online shops are tagged with SWEET_STREET_ID; getActivityByPreSale splits links back
            // into online and offline by this channel id.
            shopIds.forEach(shopId -> {

                Long viewId = UniqueKeyGenerator.generateViewId();
                mActivityShopEntity.setActivityId(activityShopDto.getActivityId());
                mActivityShopEntity.setStatus(1L);
                mActivityShopEntity.setTenantId(activityShopDto.getTenantId());
                mActivityShopEntity.setViewId(viewId);
                mActivityShopEntity.setShopId(shopId);
                mActivityShopEntity.setActivityType(activityShopDto.getActivityType());
                //18
                mActivityShopEntity.setChannelId((long) GeeCakeConstant.SWEET_STREET_ID);


                mActivityShopMapper.insert(mActivityShopEntity);

            });
        }


        // Offline shops get CASH_CHANNEL_ID; a shop in both lists gets two rows, one per channel.
        if (CollectionUtils.isNotEmpty(activityShopDto.getOfflineShopIds())) {
            // 线下渠道
            activityShopDto.getOfflineShopIds().forEach(shopId -> {

                Long viewId = UniqueKeyGenerator.generateViewId();
                mActivityShopEntity.setActivityId(activityShopDto.getActivityId());
                mActivityShopEntity.setStatus(1L);
                mActivityShopEntity.setTenantId(activityShopDto.getTenantId());
                mActivityShopEntity.setViewId(viewId);
                mActivityShopEntity.setShopId(shopId);
                mActivityShopEntity.setActivityType(activityShopDto.getActivityType());
                //11
                mActivityShopEntity.setChannelId((long) GeeCakeConstant.CASH_CHANNEL_ID);


                mActivityShopMapper.insert(mActivityShopEntity);

            });
        }

    }

    /**
     * 编辑营销谱
     *
     * @param activityShopDto
     */
    public void upActivity(ActivityDto activityShopDto) {


        // Copies the edit DTO onto an activity and updates it selectively; status is forced to
        // null so this path never changes it, leaving status to the dedicated status methods.
        MActivity mActivity = new MActivity();
        BeanUtils.copyProperties(activityShopDto, mActivity);

        mActivity.setStatus(null);
        mActivityMapper.updateByPrimaryKeySelective(mActivity);
    }


    /**
     * Re-links shops to an activity with a per-shop proportion and channel. shopProportionDtoList
     * is streamed directly, so it must not be null.
     */
    public void saveShopActivity(ActivityShopDto activityShopDto) {

        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();
        List<ShopProportionDto> shopProportionDtoList = activityShopDto.getShopProportionDtoList();
        //保存之前，先删除这些门店已存在的关联关系
        List<Long> shopIds = shopProportionDtoList.stream().map(ShopProportionDto::getShopId).collect(Collectors.toList());
        // The delete is keyed only by shop ids, not by activity, so these shops lose their
        // existing link rows before the new ones are inserted.
        mActivityShopMapper.deMActivityShop(shopIds);

        // One reused entity, a new view id per row; activityType comes from the DTO's type field.
        shopProportionDtoList.forEach(shopProportionDto -> {
            Long viewId = UniqueKeyGenerator.generateViewId();
            mActivityShopEntity.setActivityId(activityShopDto.getActivityId());
            mActivityShopEntity.setStatus(1L);
            mActivityShopEntity.setTenantId(activityShopDto.getTenantId());
            mActivityShopEntity.setViewId(viewId);
            mActivityShopEntity.setShopId(shopProportionDto.getShopId());
            mActivityShopEntity.setProportion(shopProportionDto.getProportion());

            //渠道id设置
            mActivityShopEntity.setChannelId(shopProportionDto.getChannelId());

            mActivityShopEntity.setActivityType(activityShopDto.getType());


            mActivityShopMapper.insert(mActivityShopEntity);
        });
    }

    /**
     * Lists shops for the given filters and adds each row's admin nickname and city name, at two
     * remote calls per row.
     */
    public List<NoMActivityShopVo> getNoActivityShop(Long tenantId, Long activityId, Integer activityType, Long shopId) {
        List<NoMActivityShopVo> noMActivityShopVos = mActivityShopMapper.getNoActivityShop(tenantId, activityId, activityType, shopId);

        if (null != noMActivityShopVos && noMActivityShopVos.size() > 0) {

            noMActivityShopVos.forEach(x -> {

                // A missing admin falls back to the system-operator name.
                AdminUser adminUser = ucAdminUserService.getByViewId(x.getAdminUserId());
                if (null != adminUser) {
                    x.setAdminUserName(adminUser.getNickname());
                } else {
                    x.setAdminUserName("系统操作");
                }

                Long cityId = x.getCityId();
                // The city result is dereferenced directly, so every row's cityId is expected to
                // exist in the city service.
                City byId = baseCityService.getById(cityId);
                x.setCityName(byId.getName());
            });
        }
        return noMActivityShopVos;
    }

    /**
     * Two modes: with activityId, returns activities that share a vip card type with it; without,
     * returns the tenant's activities of the type whose status is 1.
     */
    public Result getAllActivityList(Long tenantId, Integer activityType, Long activityId) {

        if (null != activityId) {
            // An activity with no card binding cannot be matched, so an error result is returned.
            List<String> vipTypeList = mCardActivityMapper.selectByActivityIdForVipType(String.valueOf(activityId));
            if (vipTypeList.size() < 1) {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "失败", "先配置会员卡");
            }
            // Card types are joined into one comma-separated string, skipping nulls, for the
            // mapper's query.
            String vipTypes = Joiner.on(",").skipNulls().join(vipTypeList);
            List<GetActivityVo> getActivityVos = mActivityMapper.selectGetActivityByvipTypes(vipTypes, activityId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", getActivityVos);
        }
        List<MactivityListVo> mactivityListVos = mActivityMapper.getAllActivityList(tenantId, activityType);

        if (mactivityListVos != null && mactivityListVos.size() > 0) {
            // Only status 1 rows are kept; when none are left an empty list is returned rather
            // than the unfiltered one.
            List<MactivityListVo> collect = mactivityListVos.stream().filter(x -> {
                return x.getStatus() == 1;
            }).collect(Collectors.toList());
            if (collect.size() > 0) {
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", collect);
            }

            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", new ArrayList<>());
        }

        // Reached only when the mapper returns null or an empty list, so the data is passed
        // through unchanged.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", mactivityListVos);
    }

    public List<MActivity> getOnGoingCouponActivity(Long tenantId) {
        return mActivityMapper.getOnGoingCouponActivity(tenantId);
    }

    /**
     * Builds the home-page banner list: ongoing coupon activities that still have coupons to give,
     * allow claiming method 1, pass the date rule for this user and have a coupon usable in the
     * user's city.
     */
    public Result getOnGoingCouponActivity(Long tenantId, Long userId, Long cityId) {
        List<MActivity> mActivities = mActivityMapper.getOnGoingCouponActivity(tenantId);
        List<ActivityCouponBannerVo> activityCouponBannerVos = new ArrayList<>();
        // 获取没有领完的活动
        for (MActivity mActivity : mActivities) {
            //判断优惠卷是否领取完毕
            String roles = mActivity.getRoles();
            // Roles holds the coupon activity settings: selected coupons with totals, claiming
            // methods, dateType and pictures.
            CouponActivityVo couponActivityVo = JSON.parseObject(roles, CouponActivityVo.class);
            List<CouponNumDto> selectCoupons = couponActivityVo.getSelectCoupons();
            //判断编辑的 优惠卷配置数是否大于 已领取优惠卷数的
            Integer upToNumber = 0;
            // upToNumber ends above 0 when any coupon still has units left. A coupon without
            // totalNum sets it to 1, which can overwrite a larger value; only the above-zero test
            // below uses it.
            for (CouponNumDto selectCoupon : selectCoupons) {
                // 配置的总数
                Integer totalNum = selectCoupon.getTotalNum();

                if (null == totalNum) {
                    //不限领取总数 - 默认可以领
                    upToNumber = 1;
                    continue;
                } else {
                    //已领取的总数
                    int theoryCanReceive = mUserCouponService.getCountByActivityAndCouponViewId(mActivity.getId(), Long.valueOf(selectCoupon.getCouponViewId()));

                    // Remaining pulls round up. totalNum 10, 3 claimed and couponNum 3 per pull
                    // leaves 7: 7 / 3 = 2 remainder 1, so 3 pulls.
                    if (totalNum > theoryCanReceive) {
                        //剩余数量按单次可领数计算还可领取的次数（向上取整）
                        totalNum -= theoryCanReceive;

                        // couponNum is the units per pull; it is assumed non-zero because it is
                        // used as a divisor.
                        Long number = Long.valueOf(selectCoupon.getCouponNum());
                        int i = totalNum / number.intValue();
                        int mod = totalNum % number.intValue();
                        if (mod > 0) {
                            i += 1;
                        }
                        if (i > upToNumber) {
                            upToNumber = i;
                        }

                    } else {
                        continue;
                    }


                }
            }
            // 如果存在还可以领过的 - 大于0
            if (upToNumber > 0) {

                // A null claiming list is treated as allowing every method; a list without 1 hides
                // the activity.
                List<Integer> ledWaySecurities = couponActivityVo.getLedWaySecurities();

                // 领取方式不包含1的跳过
                if (null != ledWaySecurities && !ledWaySecurities.contains(1)) {
                    continue;
                }
                Integer showActivity = null;
                Integer couponCheck = null;
                // A ParseException from either check skips this activity and keeps processing the
                // others.
                try {
                    couponCheck = getcouponCheck(mActivity.getId(), cityId, tenantId);
                    log.info("---------couponCheck------" + couponCheck);
                    // The rule class depends on dateType and decides per user and activity; its
                    // result is unboxed below, so it must not be null.
                    showActivity = activityruleFactory.getActivityRuleFactory(couponActivityVo.getDateType())
                            .isShowActivity(couponActivityVo, userId, mActivity.getId());
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }
                // Both flags must equal 1; a city without any usable coupon hides the banner even
                // when the rule allows it.
                if ((showActivity == 1) && (couponCheck == 1)) {
                    ActivityCouponBannerVo activityCouponBannerVo = new ActivityCouponBannerVo();
                    activityCouponBannerVo.setActivityId(mActivity.getId());
                    activityCouponBannerVo.setHomePic(couponActivityVo.getHomePic());
                    activityCouponBannerVos.add(activityCouponBannerVo);
                }
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED, activityCouponBannerVos);
    }

    /**
     * Returns 1 if any coupon in the activity's bag can be used at some shop in the city on the
     * SWEET_STREET_ID channel, else 0. An empty bag gives 0.
     */
    private Integer getcouponCheck(Long id, Long cityId, Long tenantId) {
        Integer couponCheck = 0;
        // The city's shop list is fetched once and shared by every coupon in the bag.
        List<Shop> shopList = baseShopService.getShopCityIdChannelId(cityId, GeeCakeConstant.SWEET_STREET_ID, tenantId);
        List<MActivityCouponBag> mActivityCouponBags = mActivityCouponBagService.selectByActivityId(id);
        for (MActivityCouponBag mActivityCouponBag : mActivityCouponBags) {
            String couponId = mActivityCouponBag.getCouponViewId();
            MCoupon mCoupon = couponService.getByCouponViewId(couponId);
            // applyPoiType 1 means usable anywhere here, so the search stops at once.
            if (mCoupon.getApplyPoiType() == 1) {
                couponCheck = 1;
                break;
            } else {
                List<MCouponShop> mCouponShops = mCouponShopMapper.getByMCouponId(Long.valueOf(couponId));
                log.info("该城市下的店铺--{}", JSON.toJSONString(shopList));
                // Type 2: the coupon's shop list is an allow-list; any overlap with the city's
                // shops gives 1. The inner break only leaves the inner loop, but the result stays
                // 1 because it is never reset.
                if (mCoupon.getApplyPoiType() == 2) {
                    for (Shop shop : shopList) {
                        for (MCouponShop mCouponShop : mCouponShops) {
                            if (mCouponShop.getShopId().equals(shop.getId())) {
                                couponCheck = 1;
                                break;
                            }
                        }
                    }
                } else {
                    //类型为3：排除券关联的门店
                    if (mCoupon.getApplyPoiType() == 3) {
                        // Type 3: the coupon's shop list is an exclusion list. City shops A and B
                        // with A excluded leave B, so the result is 1; if every city shop is
                        // excluded it stays 0.
                        List<Long> shopIds = shopList.stream().map(Shop::getId).collect(Collectors.toList());
                        List<Long> unMCouponShopIds = mCouponShops.stream().map(MCouponShop::getShopId).collect(Collectors.toList());
                        List<Long> mCouponShopIds = new ArrayList<>(shopIds);
                        // removeAll leaves the city shops not excluded; the nested loop below then
                        // just tests that this list is non-empty.
                        mCouponShopIds.removeAll(unMCouponShopIds);
                        for (Long shop : shopIds) {
                            for (Long mCouponShop : mCouponShopIds) {
                                if (mCouponShop.equals(shop)) {
                                    couponCheck = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return couponCheck;
    }


    /**
     * Returns what a user would receive from a coupon-bag activity: per-coupon units for this
     * pull, the detail picture and a haveChances code. ifEsauCode is unboxed, so it must be set.
     */
    public Result getCouponActivityDetail(Long tenantId, Long activityId, Long userId, Integer ifEsauCode) {
        Map<String, Object> resultMap = new HashMap<>();
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);

        String roles = mActivity.getRoles();
        CouponActivityVo couponActivityVo = JSON.parseObject(roles, CouponActivityVo.class);
        //判断二维码是否失效
        if (1 == ifEsauCode) {
            // Entry via scan code requires claiming method 2 in the roles list; otherwise a QR
            // failure result is returned.
            List<Integer> ledWaySecurities = couponActivityVo.getLedWaySecurities();
            if (!ledWaySecurities.contains(2)) {
                return new Result(ReturnCodeEnum.QR_CODE_FAILURE_ERROR, "二维码已失效", "");
            }
        }

        Byte status = mActivity.getStatus();
        // Only stored status 1 counts as live; any other value ends with an activity-failure
        // result.
        if (status != 1) {
            return new Result(ReturnCodeEnum.ACTIVITIES_FAILURE_ERROR, "活动已失效", "");
        }

        // The user type is read but not used in this method.
        couponActivityVo.getCouponUserType();


        // Units available per coupon id for this pull, filled from the configured totals and how
        // many have been claimed so far.
        Map<Long, Integer> map = new HashMap<>();

        List<CouponNumDto> selectCoupons = couponActivityVo.getSelectCoupons();
        for (CouponNumDto selectCoupon : selectCoupons) {
            //券ID
            Long couponId = Long.valueOf(selectCoupon.getCouponViewId());

            //已经领取的
            int theoryCanReceive = mUserCouponService.getCountByActivityAndCouponViewId(activityId, couponId);

            //配置的总数
            Integer totalNum = selectCoupon.getTotalNum();

            // No total means unlimited, so a full pull of couponNum units.
            if (null == totalNum) {
                //不限领取总数 - 默认可以领
                map.put(couponId, selectCoupon.getCouponNum());
                continue;
            }

            // 没领取过
            if (0 == theoryCanReceive) {
                map.put(couponId, selectCoupon.getCouponNum());
                continue;
            }
            // 已领取数超过总数
            if (theoryCanReceive > selectCoupon.getTotalNum()) {
                // Claimed above the total gives 0; claimed equal to the total also ends at 0,
                // since a remainder of 0 is smaller than couponNum.
                map.put(couponId, 0);
            } else {
                //剩余数量足够单次领取时按单次可领数，否则取剩余数量

                if ((selectCoupon.getTotalNum() - theoryCanReceive) >= selectCoupon.getCouponNum()) {
                    // Full pull when the rest covers it, else only the rest: total 10, couponNum 3
                    // and 8 claimed leaves 2, so 2 units are offered.
                    map.put(couponId, selectCoupon.getCouponNum());
                } else {
                    //剩余数量
                    map.put(couponId, selectCoupon.getTotalNum() - theoryCanReceive);
                }

            }
        }


        String detailPic = couponActivityVo.getDetailPic();
        // Only coupons in the bag are shown, and only those with more than 0 units left; selected
        // coupons outside the bag are ignored.
        List<MActivityCouponBag> mActivityCouponBags = mActivityCouponBagService.selectByActivityId(activityId);
        List<String> couponViewIdList = mActivityCouponBags.stream().map(MActivityCouponBag::getCouponViewId).collect(Collectors.toList());

        List<MCouponScanCodeVo> mCouponScanCodeVos = new ArrayList<>();
        //券包中还可领的券
        for (String couponViewId : couponViewIdList) {
            Integer num = map.get(Long.valueOf(couponViewId));
            if (null != num && num > 0) {
                MCouponScanCodeVo mCouponScanCodeVo = new MCouponScanCodeVo();
                mCouponScanCodeVo.setCouponViewId(couponViewId);
                mCouponScanCodeVo.setNum(num);
                mCouponScanCodeVos.add(mCouponScanCodeVo);
            }
        }

        String type = "";
        // dateType 3 adds a cycle-specific claim type, "3" or "4"; any other combination uses the
        // empty type.
        if (couponActivityVo.getDateType() == 3 && couponActivityVo.getCycleType() == 1) {
            type = "3";
        }
        if (couponActivityVo.getDateType() == 3 && couponActivityVo.getCycleType() == 2) {
            type = "4";
        }
        // The type string lets the record service look up a claim for the current cycle instead of
        // any past claim.
        MActivityCouponRecord mActivityCouponRecord = mActivityCouponRecordService.getByActivityId(mActivity.getId(), userId, type);
        int haveChances = 1;
        // Code 2 when a claim record exists; code 3 when the bag has coupons but none left;
        // otherwise 1, which includes an empty bag.
        if (null != mActivityCouponRecord) {
            //1 可以领；2 已经领取过；3 不可领了；
            haveChances = 2;
        } else {
            if (CollectionUtils.isNotEmpty(mActivityCouponBags)) {
                if (mCouponScanCodeVos.size() < 1) {
                    haveChances = 3;
                }
            }

        }


        resultMap.put("activityId", mActivity.getId());
        resultMap.put("desc", mActivity.getDesc());
        resultMap.put("detailPic", detailPic);
        resultMap.put("mCouponScanCodeVos", mCouponScanCodeVos);
        resultMap.put("haveChances", haveChances);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Issues a coupon bag to a user and records the claim. Units per coupon are worked out the
     * same way as in getCouponActivityDetail, then one grant call is made per unit.
     */
    public Result receiveCouponBag(Long tenantId, Long activityId, Long userId) {

        // The issue date is stored as a yyyy-MM-dd string in the claim record.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String isIssueTime = format.format(date);

        // Only an activity the ongoing query returns can be claimed; otherwise a business error
        // result.
        MActivity mActivity = mActivityMapper.selectByPrimaryKeyOnGoing(activityId);

        if (null == mActivity) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "活动未开启", null);
        }

        String roles = mActivity.getRoles();
        CouponActivityVo couponActivityVo = JSON.parseObject(roles, CouponActivityVo.class);

        log.info("couponActivityVo===" + JSON.toJSONString(couponActivityVo));
        // Keyed by the coupon view id string, which must match the bag's couponViewId text exactly
        // for the lookup below.
        Map<String, Integer> map = new HashMap<>();

        List<CouponNumDto> selectCoupons = couponActivityVo.getSelectCoupons();
        // Per coupon: unlimited or never claimed gives couponNum, claimed above total gives 0,
        // otherwise the smaller of couponNum and the rest.
        for (CouponNumDto selectCoupon : selectCoupons) {
            //券ID
            String couponId = selectCoupon.getCouponViewId();

            //已经领取的 实际值
            int theoryCanReceive = mUserCouponService.getCountByActivityAndCouponViewId(activityId, Long.valueOf(couponId));

            //配置的总数
            Integer totalNum = selectCoupon.getTotalNum();

            if (null == totalNum) {
                //不限领取总数 - 默认可以领
                map.put(couponId, selectCoupon.getCouponNum());
                continue;
            }

            // 没领取过
            if (0 == theoryCanReceive) {
                map.put(couponId, selectCoupon.getCouponNum());
                continue;
            }
            // 已领取数超过总数
            if (theoryCanReceive > selectCoupon.getTotalNum()) {
                map.put(couponId, 0);
            } else {
                //剩余数量足够单次领取时按单次可领数，否则取剩余数量

                if ((selectCoupon.getTotalNum() - theoryCanReceive) >= selectCoupon.getCouponNum()) {
                    map.put(couponId, selectCoupon.getCouponNum());
                } else {
                    //剩余数量
                    map.put(couponId, selectCoupon.getTotalNum() - theoryCanReceive);
                }

            }
        }
        //map 本次每种券可发放的数量

        UserAllVo userAllVo = new UserAllVo();

        //领取者：2 创建者转赠的人
        if (couponActivityVo.getCouponUserType() == 1) {

            // couponUserType 1 issues to the caller's own account.
            MUserVo userById = baseMUserService.selectByUserId(userId);
            userAllVo.setUserId(userById.getId());
            userAllVo.setPhone(userById.getPhone());

        } else {
            // Any other type issues to the account recorded for this user in the activity's
            // coupon-user table; without that record the user id and phone stay null.
            MActivityCouponUser mActivityCouponUser = mActivityCouponUserService.getByActivityIdAndUserId(activityId, userId);
            if (null != mActivityCouponUser) {
                userAllVo.setUserId(mActivityCouponUser.getUserId());
                userAllVo.setPhone(mActivityCouponUser.getPhone());
            }
        }

        // 领取
        String type = "";
        if (couponActivityVo.getDateType() == 3 && couponActivityVo.getCycleType() == 1) {
            type = "3";
        }
        if (couponActivityVo.getDateType() == 3 && couponActivityVo.getCycleType() == 2) {
            type = "4";
        }

        // The same cycle type rules as the detail view decide whether an earlier claim blocks this
        // one.
        MActivityCouponRecord mActivityCoupon = mActivityCouponRecordService.getByActivityId(mActivity.getId(), userId, type);


        // A claim in the same cycle ends the call before anything is issued.
        if (mActivityCoupon != null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该优惠券已领取，不能重复领取", "");

        }
        // 领取
        List<MActivityCouponBag> mActivityCouponBags = mActivityCouponBagService.selectByActivityId(activityId);


        // Every coupon in the bag is expected to appear in selectCoupons, since a null from
        // map.get cannot be unboxed as the loop bound.
        mActivityCouponBags.forEach(mActivityCouponBag -> {
            String couponId = mActivityCouponBag.getCouponViewId();
            //本次可发放的数量
            Integer couponTotal = map.get(couponId);
            // Coupons are granted one unit per call, so 3 units make 3 separate remote grants.
            for (int i = 0; i < couponTotal; i++) {
                mUserCouponService.giveCoupon4Activity(userAllVo.getUserId(), userAllVo.getPhone()
                        , tenantId, String.valueOf(couponId), 1, "-1", mActivityCouponBag.getActivityId());
            }

        });


        // The claim record is written after all grants; it is what makes a later call in the same
        // cycle return the duplicate error.
        MActivityCouponRecord mActivityCouponRecord = new MActivityCouponRecord();
        mActivityCouponRecord.setActivityId(activityId);
        mActivityCouponRecord.setTenantId(tenantId);
        mActivityCouponRecord.setUserId(userId);
        // cycleType is only stored for dateType 3, matching where the lookup type string differs.
        if (couponActivityVo.getDateType() == 3) {
            mActivityCouponRecord.setCycleType((long) couponActivityVo.getCycleType());
        }
        mActivityCouponRecord.setIsIssueTime(isIssueTime);
        mActivityCouponRecord.setDateType((long) couponActivityVo.getDateType());
        log.info("mActivityCouponRecord===" + JSON.toJSONString(mActivityCouponRecord));
        mActivityCouponRecordService.insertSelective(mActivityCouponRecord);

        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * Turns the current activity on or off and first closes conflicting recharge activities.
     * activityType is unboxed, so it must be set.
     */
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, String activityId, Integer activityType) {

        //互斥活动，需要相互关闭
        if (activityType != 4) {

            //关闭之前的充值活动
            if (StringUtils.isNotBlank(activityId)) {
                // For non-4 types the previous activity id is closed with status 2 when given; it
                // is parsed with Long.valueOf, so it holds one id.
                mActivityMapper.updateStatus(Long.valueOf(activityId), 2, null, adminViewId);
            }

        } else {
            // Type 4: previous activities are closed only if they share a vip card type with the
            // current one.
            List<String> vipTypeList = new ArrayList<>();
            if (StringUtils.isNotBlank(activityId)) {
                vipTypeList = mCardActivityMapper.selectByActivityIdForVipType(activityId);
            }
            //当前活动绑定的会员卡
            List<String> currentVipTypeList = mCardActivityMapper.selectByActivityIdForVipType(String.valueOf(currentActivityId));
            // Keeps only shared card types. Previous "11,12" bound to cards A and B and current
            // bound to B leave B, so both 11 and 12 get status 2.
            vipTypeList.retainAll(currentVipTypeList);
            if (vipTypeList.size() > 0) {
                // activityId is non-blank here because a blank one leaves vipTypeList empty and
                // this branch is skipped.
                String[] activityIdList = activityId.split(",");
                for (String activityIds : activityIdList) {
                    mActivityMapper.updateStatus(Long.valueOf(activityIds), 2, null, adminViewId);
                }
            }
        }
        //更新当前活动状态
        mActivityMapper.updateStatus(currentActivityId, status, null, adminViewId);

    }

    /**
     * Loads an activity for the recharge edit page with the creator's nickname. The admin id is
     * parsed without a blank fallback, so it must hold digits.
     */
    public ActivityShopDto getRechargeActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();
        GetActivityVo activityShopVo = mActivityMapper.getActivity(activityId);
        BeanUtils.copyProperties(activityShopVo, activityShopDto);

        // A missing admin falls back to the system-operator name.
        AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(activityShopDto.getAdminUserId()));
        if (null != adminUser) {
            activityShopDto.setAdminUserName(adminUser.getNickname());
        } else {
            activityShopDto.setAdminUserName("系统操作");
        }
        return activityShopDto;
    }

    /**
     * Aggregates recharge totals for an activity: each returned row counts as one participant.
     * updateTime is set to the time of this call, not to any stored value.
     */
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        Date date = new Date();
        FindCumulativeDataVo findCumulativeDataVo = new FindCumulativeDataVo();
        BigDecimal bigDecimal = BigDecimal.ZERO;
        List<FindCumulativeDataVo> findCumulativeData = mActivityAmountRecordMapper.findCumulativeData(tenantId, activityId);
        if (findCumulativeData != null && findCumulativeData.size() > 0) {
            //参与人数 userCount
            int size = findCumulativeData.size();

            // Sums every row's amountTotal before dividing.
            for (FindCumulativeDataVo findCumulativeDatum : findCumulativeData) {
                //累计金额 amountTotal
                bigDecimal = bigDecimal.add(findCumulativeDatum.getAmountTotal());

            }

            //人均消费 perCapita
            BigDecimal perCapita = bigDecimal.divide(new BigDecimal(size), 2, RoundingMode.HALF_UP);

            // Per capita uses two decimals, HALF_UP: rows 10, 20 and 5.5 total 35.5, divided by 3
            // gives 11.83.
            findCumulativeDataVo.setUserCount(size);
            findCumulativeDataVo.setAmountTotal(bigDecimal);
            findCumulativeDataVo.setPerCapita(perCapita);
            findCumulativeDataVo.setUpdateTime(date);
            return findCumulativeDataVo;
        } else {
            // No rows gives zeros rather than null, so callers never divide by zero.
            findCumulativeDataVo.setUserCount(0);
            findCumulativeDataVo.setPerCapita(BigDecimal.ZERO);
            findCumulativeDataVo.setAmountTotal(BigDecimal.ZERO);
            findCumulativeDataVo.setUpdateTime(date);
            return findCumulativeDataVo;
        }
    }

    /**
     * Returns the activity with creator and updater nicknames, or null when it does not exist. A
     * blank admin id is looked up as 0 and a missing admin gets the system-operator name.
     */
    @Override
    public GetActivityVo getActivityVo(Long activityId) {
        GetActivityVo activity = mActivityMapper.getActivity(activityId);
        if (Objects.isNull(activity)) {
            return null;
        }
        AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(StringUtils.isBlank(activity.getAdminUserId()) ? "0" : activity.getAdminUserId()));
        activity.setAdminUserName(Objects.isNull(adminUser) ? "系统操作" : adminUser.getNickname());

        AdminUser adminUserServiceByViewId = ucAdminUserService.getByViewId(Long.parseLong(StringUtils.isBlank(activity.getUpdateAdminUserId()) ? "0" : activity.getUpdateAdminUserId()));
        activity.setUpdateAdminUserName(Objects.isNull(adminUserServiceByViewId) ? "系统操作" : adminUserServiceByViewId.getNickname());
        return activity;
    }

    public Map getMatchingActivityBySkuId(Long skuViewId) {
        return null;
    }

    /**
     * Loads a pre-sale activity with admin name, a status corrected for expiry and its shops split
     * by channel. The activity is read without a null check, so it must exist.
     */
    public ActivityShopDto getActivityByPreSale(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();

        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        BeanUtils.copyProperties(mActivity, activityShopDto);
        activityShopDto.setActivityId(mActivity.getId());
        activityShopDto.setType(mActivity.getType());
        activityShopDto.setStatus(mActivity.getStatus());
        activityShopDto.setActivityName(mActivity.getName());
        // adminUserId is passed as the id string to the batch lookup; the first match's username
        // is used, else a fixed auto-expired label.
        List<AdminUser> adminUserViews = ucAdminUserService.getByViewIds(mActivity.getAdminUserId());
        if (CollectionUtils.isNotEmpty(adminUserViews)) {
            activityShopDto.setAdminUserName(adminUserViews.get(0).getUsername());
        } else {
            activityShopDto.setAdminUserName("自动过期");
        }

        // Stored status 2 with an end before the current time formatted by the yyyy-MM-dd pattern
        // is reported as 3 and also written back with a system explanation.
        if (activityShopDto.getStatus() == 2 && activityShopDto.getEndTime() != null) {
            Date endTime = activityShopDto.getEndTime();
            // The current time is reduced with the yyyy-MM-dd pattern before comparing with the
            // end time.
            Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
            if (endTime.compareTo(nowTime) < 0) {
                //说明是过期的活动
                activityShopDto.setStatus(3);
                mActivityMapper.updateStatus(activityShopDto.getActivityId(), 3, "系统过期失效", null);
            }
        }
        //查询出关联的门店
        List<MActivityShopVo> mActivityShopVoList = mActivityShopMapper.getMActivityShop(activityId);

        // Links are split by channel id: SWEET_STREET_ID rows become the online list and
        // CASH_CHANNEL_ID rows the offline list, mirroring addShopActivity.
        List<MActivityShopVo> onLineShops = mActivityShopVoList.stream().filter(mActivityShopVo ->
                        mActivityShopVo.getChannelId() == (long) GeeCakeConstant.SWEET_STREET_ID)
                .collect(Collectors.toList());
        List<MActivityShopVo> offLineShops = mActivityShopVoList.stream().filter(mActivityShopVo ->
                        mActivityShopVo.getChannelId() == (long) GeeCakeConstant.CASH_CHANNEL_ID)
                .collect(Collectors.toList());

        List<Long> shopIds = onLineShops.stream().map(
                mActivityShopVo -> mActivityShopVo.getShopId()
        ).collect(Collectors.toList());
        List<Long> offLineShopIds = offLineShops.stream().map(mActivityShopVo -> mActivityShopVo.getShopId()).collect(Collectors.toList());

        // Both the id lists and the full link rows are returned, per channel.
        activityShopDto.setShopIds(shopIds);
        activityShopDto.setOfflineShopIds(offLineShopIds);
        activityShopDto.setOnLineShops(onLineShops);
        activityShopDto.setOffLineShops(offLineShops);
        return activityShopDto;
    }

    /**
     * Returns the tenant's MajorUser list from the remote service as is.
     */
    public Result getMajorUser(Long tenantId) {
        List<MajorUser> majorUserList = baseMajorUserService.getByTenantId(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED, majorUserList);
    }

    /**
     * Names are unique per tenant; an existing name returns -1, otherwise the remote insert's
     * result.
     */
    public int insertSelective(MajorUser record) {
        MajorUser majorUser = baseMajorUserService.getByNameAndTenantId(record.getName(), record.getTenantId());
        // Check-then-insert in two remote calls; the name lookup is the only duplicate guard here.
        if (null != majorUser) {
            return -1;
        }
        return baseMajorUserService.insertSelective(record);
    }

    /**
     * Creates or updates an activity of type 8 and returns its id.
     */
    @Transactional
    @Override
    public Long saveMActivity(ActivityShopDto activityShopDto) {
        MActivity activity = new MActivity();
        BeanUtils.copyProperties(activityShopDto, activity);
        //默认为开启状态
        Integer activityStatus = 2;
        Byte status = (byte) 1;
        // DTO status 2 selects activityStatus 1; any other value selects activityStatus 2. status
        // is set to 1 on both paths.
        if (activityShopDto.getStatus() == 2) {
            //说明是保存为草稿
            activityStatus = 1;
            status = (byte) 1;
        }
        activity.setActivityStatus(activityStatus);
        activity.setStatus(status);

        // No activityId means a new row of type 8; its id is read back after insertSelective.
        if (Objects.isNull(activityShopDto.getActivityId())) {
            activity.setType(8);
            mActivityMapper.insertSelective(activity);
        } else {
            // Update path: the row keeps its type; adminUserId is cleared before the selective
            // update, so the creator column is not changed.
            activity.setId(activityShopDto.getActivityId());
            activity.setAdminUserId(null);
            activity.setUpdateAdminUserId(activity.getAdminUserId());
            mActivityMapper.updateByPrimaryKeySelective(activity);
        }

        return activity.getId();
    }

    /**
     * Lists activities for the admin page with creator and updater nicknames and a status code
     * from status and activityStatus. A null tenantId or activityType gives an empty list without
     * a query.
     */
    @Override
    public List<ActivityListByIdVo> findMActivity(Long tenantId, Long activityType, Integer status, Integer type, Integer selectType,
                                                  String startTime, String endTime, String selectText) {
        // Both ids are required by the query, so a missing one short-circuits.
        if (Objects.isNull(tenantId) || Objects.isNull(activityType)) {
            return new ArrayList<>();
        }
        List<ActivityListByIdVo> mActivityList = mActivityMapper.findFixedResaleMActivity(activityType, status, tenantId, type, selectType,
                startTime, endTime, selectText);
        if (CollectionUtils.isEmpty(mActivityList)) {
            return mActivityList;
        }
        // Creator and updater ids are gathered into a set so each admin is fetched once, in a
        // single batch call.
        Set<String> adminViewIdList = new HashSet<>();
        mActivityList.forEach(x -> {
            if (StringUtils.isNotBlank(x.getAdminUserId())) {
                adminViewIdList.add(x.getAdminUserId());
            }
            if (StringUtils.isNotBlank(x.getUpdateAdminUserId())) {
                adminViewIdList.add(x.getUpdateAdminUserId());
            }
        });
        List<AdminUser> adminUserList = new ArrayList<>();
        // With no admin ids at all the remote call is skipped and every row gets the fallback
        // name.
        if (CollectionUtils.isNotEmpty(adminViewIdList)) {
            String adminViewIds = Joiner.on(",").skipNulls().join(adminViewIdList);
            adminUserList = ucAdminUserService.getByViewIds(adminViewIds);
        }
        // Keyed by viewId; Collectors.toMap throws IllegalStateException if the service returns
        // two admins with the same viewId.
        Map<Long, AdminUser> adminUserMap = adminUserList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        for (ActivityListByIdVo activityListByIdVo : mActivityList) {
            // Blank ids map to 0, which is not expected in the map and so yields the
            // system-operator name.
            AdminUser adminUser = adminUserMap.get(Long.parseLong(StringUtil.isBlank(activityListByIdVo.getAdminUserId()) ? "0" : activityListByIdVo.getAdminUserId()));
            activityListByIdVo.setAdminUserName(Objects.isNull(adminUser) ? "系统操作" : adminUser.getNickname());

            AdminUser updateAdminUser = adminUserMap.get(Long.parseLong(StringUtil.isBlank(activityListByIdVo.getUpdateAdminUserId()) ? "0" : activityListByIdVo.getUpdateAdminUserId()));
            // The updater's nickname is written back into updateAdminUserId itself, replacing the
            // id in the returned row.
            activityListByIdVo.setUpdateAdminUserId(Objects.isNull(updateAdminUser) ? "系统操作" : updateAdminUser.getNickname());
            //判断状态，已过期或已开启状态
            if (activityListByIdVo.getStatus().intValue() == 2) {
                // Stored status 2 becomes 3; otherwise activityStatus other than 1 gives 2, and
                // activityStatus 1 gives 1.
                activityListByIdVo.setStatus(3);
            } else if (activityListByIdVo.getActivityStatus().intValue() != 1) {
                //活动过期，重新定义，status
                activityListByIdVo.setStatus(2);
            } else{
                //开启状态
                activityListByIdVo.setStatus(1);
            }
        }
        return mActivityList;
    }

    /**
     * Null-guards the inputs, then looks up one activity by tenant, name and type.
     */
    @Override
    public ActivityEntity getActivityByTenantIdAndNameAndActivityType(Long tenantId, String name, Integer activityType) {
        // Any null input returns null without a query.
        if (Objects.isNull(tenantId) || Objects.isNull(name) || Objects.isNull(activityType)) {
            return null;
        }
        return mActivityMapper.getActivityByTenantIdAndName(tenantId, name, activityType);
    }

    /**
     * 获取包含该门店商品的生效活动列表
     *
     * @param shopId
     * @param activityType
     * @return
     */

    public List<MActivity> filterIncludeShopIdActivityByShopIdAndActivityType(Long shopId, Integer activityType) {
        // Keeps the shop's effective activities that have at least one of their goods sold at this
        // shop. Activities with no content rows are kept as they are.
        List<MActivity> mActivityList = new ArrayList<>();
        if (Objects.isNull(shopId) || Objects.isNull(activityType)) {
            return mActivityList;
        }
        //查询该店铺正在生效的活动
        mActivityList = getTakeEffectActivityByShopIdAndActivityType(shopId, activityType);
        // No effective activity: return the empty list from
        // getTakeEffectActivityByShopIdAndActivityType.
        if (CollectionUtils.isEmpty(mActivityList)) {
            return mActivityList;
        }
        // Keyed by id so activities can be dropped while walking content rows; the ids are unique
        // because the source list was built from a map.
        Map<Long, MActivity> mActivityMap = mActivityList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));
        // No content rows for any activity means nothing can be filtered, so every effective
        // activity is returned.
        List<MActivityContentInfoVo> mActivityContentInfoVoList = mActivityContentInfoService.getListByActivityIdList(new ArrayList<>(mActivityMap.keySet()));
        if (CollectionUtils.isEmpty(mActivityContentInfoVoList)) {
            return mActivityList;
        }
        //查询活动商品信息
        Map<Long, List<MActivityContentInfoVo>> longListMap = mActivityContentInfoVoList.stream().collect(Collectors.groupingBy(x -> x.getActivityId()));
        // Per activity, all its sku base view ids are checked against the shop in one call; no
        // match drops the activity. For example an activity with skus X and Y stays if the shop
        // sells Y.
        longListMap.forEach((k, v) -> {
            List<String> skuBaseViewIdList = v.stream().map(x -> x.getSkuBaseViewId()).collect(Collectors.toList());
            List<MSkuEntity> mSkuEntityList = mSkuService.getByShopIdAndSkuBaseViewIdList(shopId, skuBaseViewIdList);
            if (CollectionUtils.isEmpty(mSkuEntityList)) {
                // Removing from mActivityMap inside forEach over a different map is fine; only the
                // result map changes.
                mActivityMap.remove(k);
            }
        });
        return new ArrayList<>(mActivityMap.values());
    }

    /**
     * Returns the stored snapshots for the activity as the mapper gives them.
     */
    public List<MActivitySnapshotEntity> activitySnapShot(Long activityId) {
        return mActivitySnapshotMapper.selectByActivityId(activityId);
    }

    /**
     * Gathers everything a shop needs to sync interactive promotions: type 6 activities with
     * status 2 for the tenant and shop, their gift goods, their linked users and the tenant's
     * MajorUser list.
     */
    public Map<String, Object> syncActivityData(Long tenantId, Long shopId) {
        log.info("{}租户拉取互动相关数据！！", tenantId);
        //查询活动集合
        List<MActivity> activityList = mActivityMapper.selectByTypeAndStatusAndShopId(6, 2, tenantId, shopId);
        // The id list drives both follow-up queries; with no activities they are skipped and empty
        // lists are returned.
        List<Long> activityIds = activityList.stream().map(MActivity::getId).collect(Collectors.toList());
        List<MActivityGiftGoodsEntity> mActivityGiftGoodsEntityList = new ArrayList<>();
        List<MActivityUser> mActivityUserList = new ArrayList<>();
        if (!activityIds.isEmpty()) {
            //查询礼品集合
            mActivityGiftGoodsEntityList = mActivityGiftGoodsMapper.selectByActivityIds(activityIds);
            //查询活动关联的用户
            mActivityUserList = mActivityUserMapper.selectByActivityIds(activityIds);
        }
        //查询租户下的MajorUser
        List<MajorUser> majorUserList = baseMajorUserService.getByTenantId(tenantId);
        // The map keys are part of the contract with callers that read this sync data.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("activityList", activityList);
        resultMap.put("activityGiftGoodsEntityList", mActivityGiftGoodsEntityList);
        resultMap.put("majorUserList", majorUserList);
        resultMap.put("activityUserList", mActivityUserList);
        return resultMap;
    }

    /**
     * 校验数据版本，返回0已是最新，返回1需要更新
     *
     * @param tenantId
     * @param shopId
     * @param totalNum
     * @param lastTime
     * @return
     */

    public Integer validationPromotionData(Long tenantId, Long shopId, Long totalNum, Long lastTime) {
        //查询活动数量
        Long totalNumDb = mActivityMapper.selectByTypeAndStatusAndShopIdTotal(6, 2, tenantId, shopId);
        //先校验数目
        if (!totalNumDb.equals(totalNum)) {
            // A count differing from the stored count of type 6, status 2 activities means the
            // shop's copy is outdated; a null totalNum never equals it and also returns 1.
            return 1;
        }
        //时间版本
        Date lastTimeDb = mActivityMapper.selectByTypeAndStatusAndShopIdLastTime(6, 2, tenantId, shopId);
        //后校验时间
        if (lastTimeDb != null && !Long.valueOf(lastTimeDb.getTime()).equals(lastTime)) {
            // The newest change time, compared as epoch milliseconds: client 1000 against stored
            // 2000 returns 1.
            return 1;
        }

        // Also reached when no stored time exists, since the time check is skipped for a null
        // lastTimeDb.
        return 0;
    }

    /**
     * Returns the current count of each gift good, keyed by the view ids given as one
     * comma-separated string.
     */
    public Map<String, BigDecimal> getGiftNumByViewIds(String viewIds) {
        Map<String, BigDecimal> resultMap = new HashMap<>();
        // A repeated id is queried twice and keeps one map entry; each gift is expected to exist
        // because nowNum is read directly.
        String[] split = viewIds.split(",");
        List<String> viewIdList = Arrays.asList(split);
        viewIdList.forEach(viewId -> {
            // One query per id.
            MActivityGiftGoodsEntity mActivityGiftGoodsEntity = mActivityGiftGoodsMapper.selectByViewId(viewId);
            BigDecimal nowNum = mActivityGiftGoodsEntity.getNowNum();
            resultMap.put(viewId, nowNum);
        });
        return resultMap;
    }

    /**
     * 获取生效中的活动
     *
     * @param shopId
     * @param activityType
     * @return
     */

    @Override
    public List<MActivity> getTakeEffectActivityByShopIdAndActivityType(Long shopId, Integer activityType) {
        // Returns the shop's activities that are switched on, not expired and, unless always on,
        // within their time window now. A null shopId or activityType gives an empty list.
        List<MActivity> mActivityList = new ArrayList<>();
        if (Objects.isNull(shopId) || Objects.isNull(activityType)) {
            return mActivityList;
        }
        // The candidate list comes from the shop's links; see getActivityByShopIdAndActivityType
        // for how they are found.
        mActivityList = getActivityByShopIdAndActivityType(shopId, activityType);
        if (CollectionUtils.isEmpty(mActivityList)) {
            return mActivityList;
        }
        // Keyed by id so an activity reached through several links appears once.
        Map<Long, MActivity> mActivityMap = new HashMap<>(mActivityList.size());
        for (MActivity mActivity : mActivityList) {
            // status must be 1 and activityStatus 2; anything else skips the activity.
            if (mActivity.getStatus().intValue() != 1 || mActivity.getActivityStatus() != 2) {
                //开关未打开或活动已过期互动不生效
                continue;
            }
            //判断是否永久开启
            if (mActivity.getIsAlways().equals(2) && !DateTimeUtil.IsBetween(mActivity.getStartTime(), mActivity.getEndTime(), new Date())) {
                // isAlways 2 means time-bound, so now must lie between start and end; any other
                // isAlways value passes without a time check.
                continue;
            }
            mActivityMap.put(mActivity.getId(), mActivity);
        }
        // Map values lose the mapper's order.
        return new ArrayList<>(mActivityMap.values());
    }

    /**
     * Finds activities linked to the shop. The links are fetched with the fixed type 8, and
     * activityType only takes part in the null check.
     */
    public List<MActivity> getActivityByShopIdAndActivityType(Long shopId, Integer activityType) {
        List<MActivity> mActivityList = new ArrayList<>();
        if (Objects.isNull(shopId) || Objects.isNull(activityType)) {
            return mActivityList;
        }
        // No live link for the shop ends with an empty list before the activity query.
        List<MActivityShopEntity> mActivityShopEntityList = activityShopService.getOnIngByShopId(shopId, 8);
        if (CollectionUtils.isEmpty(mActivityShopEntityList)) {
            return mActivityList;
        }
        // distinct runs on link entities before mapping, so repeated activity ids reach the query
        // and the later map in the caller folds them.
        List<Long> activityIdList = mActivityShopEntityList.stream().distinct().map(x -> x.getActivityId()).collect(Collectors.toList());
        return mActivityMapper.getListByActivityIdList(activityIdList);
    }

    /**
     * Checks that an activity exists, is switched on (status 1), has activityStatus 2 and, when
     * time-bound (isAlways 2), is within its window now. The first failing check returns an error
     * whose data repeats the message with the activity id.
     */
    public Result<String> validityActivityIsTakeEffect(Long activityId) {
        if (Objects.isNull(activityId)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "入参信息有误！！！", "入参信息有误！！！");
        }
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        if (Objects.isNull(mActivity)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "活动信息有误！！！", activityId + "对应活动信息有误！！！");
        }
        // Stored status must be exactly 1.
        if (mActivity.getStatus() != 1) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "抱歉，该活动未开启，请检查活动！！！", activityId + "抱歉，该活动未开启，请检查活动！！！");
        }
        // activityStatus must be 2; later checks only run for activities that passed this one.
        if (mActivity.getActivityStatus() != 2) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "抱歉，该活动未开启，请检查活动！！！", activityId + "抱歉，该活动未开启，请检查活动！！！");
        }
        if (mActivity.getIsAlways().equals(1) && mActivity.getActivityStatus() != 2) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "抱歉，该活动未开启，请检查活动！！！", activityId + "抱歉，该活动未开启，请检查活动！！！");
        }
        // Time-bound activities are checked against the current date with DateTimeUtil.IsBetween.
        if (mActivity.getIsAlways().equals(2) && !DateTimeUtil.IsBetween(mActivity.getStartTime(), mActivity.getEndTime(), new Date())) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "抱歉，该活动未生效或已过期，请检查活动！！！", activityId + "抱歉，该活动未生效或已过期，请检查活动！！！");
        }
        // On success the data field holds the whole activity serialized to JSON.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), JSON.toJSONString(mActivity));
    }

    @Override
    public List<MActivity> getListByActivityIdList(List<Long> activityIdList) {
        // An empty or null id list returns an empty list without querying.
        if (CollectionUtils.isEmpty(activityIdList)) {
            return new ArrayList<>();
        }
        return mActivityMapper.getListByActivityIdList(activityIdList);
    }

}
