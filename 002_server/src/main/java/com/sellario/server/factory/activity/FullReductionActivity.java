/*
 * Saves and queries full-reduction and full-discount promotions. saveActivity is the write path:
 * it creates or rewrites the activity row and its rules JSON, upserts gift-goods rows through
 * buildActivityRule, and records a history snapshot. It then inserts shop bindings, coupon and
 * goods gift rows, coupon-bag rows and user rows that hang off the activity id. The two
 * getActivityAll variants and getActivity read activities back and mark overdue custom-period
 * activities as status 3 as a side effect. The list methods filter by date window in memory and
 * order results by status 2, then 1, then 3; activityGiftData adds SKU prices to gift-goods rows,
 * with optional paging.
 */
package com.sellario.server.factory.activity;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.functional.domain.coupon.MActivityCouponBag;
import com.functional.server.coupon.MActivityCouponBagService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.igoodsale.ucetner.service.UcAdminUserShopService;
import com.sellario.constants.Result;
import com.sellario.domain.GiveGoodsVo;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.activity.FullReductionGive;
import com.sellario.domain.activity.FullReductionRule;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.MActivityGive;
import com.sellario.domain.activity.MActivitySnapshotEntity;
import com.sellario.domain.activity.MActivityUser;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.dto.ShopProportionDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.skuBase.SkuBaseEntity;
import com.sellario.productOrder.domain.spuBase.SpuBaseEntity;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.skuBase.SkuBaseService;
import com.sellario.productOrder.server.spuBase.SpuBaseService;
import com.sellario.server.dao.mapper.MActivityGiftGoodsMapper;
import com.sellario.server.dao.mapper.MActivityGiveMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MActivitySnapshotMapper;
import com.sellario.server.dao.mapper.MActivityUserMapper;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.MActivityShopVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 满减满折
 */
@Component("FullReductionActivity")
public class FullReductionActivity implements Activity, Serializable {

    private static final Logger log = LoggerFactory.getLogger(FullReductionActivity.class);

    @Autowired
    private MActivityMapper mActivityMapper;

    @Autowired
    private MActivityGiveMapper mActivityGiveMapper;

    @Autowired
    private MActivityShopMapper mActivityShopMapper;

    @DubboReference
    private MActivityCouponBagService mActivityCouponBagService;

    @DubboReference
    private OrderService orderService;

    @DubboReference
    private UcAdminUserService ucAdminUserService;

    @Autowired
    private MActivityUserMapper mActivityUserMapper;

    @DubboReference
    private UcAdminUserShopService ucAdminUserShopService;

    @Autowired
    private MActivitySnapshotMapper mActivitySnapshotMapper;

    @Autowired
    private MActivityGiftGoodsMapper mActivityGiftGoodsMapper;

    @DubboReference
    private SkuBaseService skuBaseService;

    @DubboReference
    private SpuBaseService spuBaseService;
    
    /**
     * 保存满减满折
     *
     * @param activityShopDto
     * @return
     */
    @Override
    public Result saveActivity(ActivityShopDto activityShopDto) {
        //赋值Activity
        MActivity activity = new MActivity();
        // Copies the DTO properties whose names match onto the activity, so the rules JSON in
        // roles arrives here already set and is later rewritten by buildActivityRule.
        BeanUtils.copyProperties(activityShopDto, activity);
        //判断id是否存在，存在就update
        Long activityId = activityShopDto.getActivityId();
        // A non-null activity id means an edit: the old rows are soft-removed and then re-inserted
        // by the shared code after this if/else, so an edit always rebuilds shops, gifts, coupon
        // bags and users from the DTO.
        if (activityId != null) {
            //存在，查询一次原来的活动
            MActivity oldActivity = mActivityMapper.selectByPrimaryKey(activityShopDto.getActivityId());
            //快照--存历史记录
            activitySnapShot(oldActivity, activityShopDto.getAdminUserId(), 1);

            // The snapshot above is taken from the stored row before anything is overwritten, so
            // the history keeps the pre-edit rules and times.
            activity.setId(activityShopDto.getActivityId());
            //修改活动状态变成未使用
            activity.setStatus(new Byte("1"));
            //处理活动的自定义赠送商品，
            buildActivityRule(activity);
            //更新活动
            mActivityMapper.updateByPrimaryKeySelective(activity);
            //删除原来的赠券信息
            mActivityGiveMapper.updateByActivityId(activityShopDto.getActivityId());
            //把原来的作用门店删除
            mActivityShopMapper.updateStatusByActivityId(activityShopDto.getActivityId(), -1, "");
            //删除原来的参与人群
            mActivityUserMapper.updateStatusByActivityId(activityShopDto.getActivityId(), -1);
            //挂上的优惠券删除-逻辑删除
            mActivityCouponBagService.deleteById(activityId);
        } else {
            //活动存储
            activity.setStatus(new Byte("1"));
            //保存
           mActivityMapper.insertSelective(activity);
           // The insert has to run before buildActivityRule, because that method writes
           // activity.getId() into each new gift-goods row; the rewritten roles are then persisted
           // separately through updateRules.
           activityId = activity.getId();
            //处理活动的自定义赠送商品
            buildActivityRule(activity);
            //规则存储,activity，更新，在插入一次，更新Roles
            mActivityMapper.updateRules(activityId, activity.getRoles());
            //快照--存历史记录
            activitySnapShot(activity, activityShopDto.getAdminUserId(), 0);
        }

        // One entity instance is refilled for each shop and inserted again, so every field that
        // varies per shop must be set inside the loop before the insert.
        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();
        //处理门店List
        List<ShopProportionDto> shopProportionDtoList = activityShopDto.getShopProportionDtoList();
        // A null or empty shop list inserts no bindings; on an edit this leaves the activity with
        // no active shops, because the old bindings were already set to -1.
        if (CollectionUtils.isNotEmpty(shopProportionDtoList)) {
            //推广规则入库
            shopProportionDtoList.forEach(shopProportionDto -> {
                //生成viewId
                Long viewId = UniqueKeyGenerator.generateViewId();
                // Uses activity.getId(), which the edit branch set from the DTO and the create
                // branch got back from the insert, so both paths bind to the same id that is
                // returned.
                mActivityShopEntity.setActivityId(activity.getId());
                mActivityShopEntity.setStatus(1L);
                mActivityShopEntity.setTenantId(activityShopDto.getTenantId());
                mActivityShopEntity.setViewId(viewId);
                mActivityShopEntity.setShopId(shopProportionDto.getShopId());
                mActivityShopEntity.setProportion(shopProportionDto.getProportion());
                //活动类型
                mActivityShopEntity.setActivityType(activityShopDto.getType());
                //channel_id 推广活动关联字段
                mActivityShopEntity.setChannelId(shopProportionDto.getChannelId());
                // Each shop gets a fresh view id from UniqueKeyGenerator, so two entries for the
                // same shop still produce two distinct rows.
                mActivityShopMapper.insert(mActivityShopEntity);
            });
        }
        //处理赠券规则
        FullReductionRule fullReductionRule = JSON.parseObject(activity.getRoles(), FullReductionRule.class);
        // The rule is parsed from activity.getRoles() after buildActivityRule rewrote it, so any
        // gift goods created in this call already carry their new view ids here.
        List<FullReductionGive> fullReductionGiveList = fullReductionRule.getFullReductionGiveList();
        // Each tier entry can give coupons, goods or both; each kind produces its own
        // MActivityGive rows tagged with the tier's full threshold.
        if (CollectionUtils.isNotEmpty(fullReductionGiveList)) {
            //循环依此遍历，获取信息
            fullReductionGiveList.forEach(fullReductionGive -> {
                //判断是否存赠券
                if (fullReductionGive.getIsGiveCoupon() == 1) {
                    // One give object is reused for every coupon of this tier, and only objectId
                    // and objectTotal change between inserts.
                    MActivityGive mActivityGive = new MActivityGive();
                    mActivityGive.setActivityId(activity.getId());
                    mActivityGive.setActivityType(activity.getType());
                    mActivityGive.setFull(fullReductionGive.getFull());
                    //1=赠券，2=赠商品
                    mActivityGive.setObjectType(1);
                    //将赠送的优惠券规则绑定，
                    MActivityCouponBag mActivityCouponBag = new MActivityCouponBag();
                    mActivityCouponBag.setActivityId(activity.getId());
                    mActivityCouponBag.setTenantId(activityShopDto.getTenantId());
                    mActivityCouponBag.setCreateTime(activityShopDto.getCreateTime());
                    mActivityCouponBag.setStatus(1);
                    //-1=不受限制
                    mActivityCouponBag.setCouponTotal(-1);
                    // The map key is the coupon view id and the value is how many to give; for
                    // example {"c1":2,"c2":1} yields two give rows (totals 2 and 1) and two
                    // coupon-bag rows.
                    Map<String, Integer> giveCouponIds = fullReductionGive.getGiveCouponIds();
                    // Every give row gets a matching coupon-bag row for the same coupon view id,
                    // and the bag's couponTotal stays -1.
                    giveCouponIds.forEach((objectId, objectTotal) -> {
                        mActivityGive.setObjectId(objectId);
                        mActivityGive.setObjectTotal(objectTotal);
                        // Object type 1 marks these rows as coupon gifts, as opposed to the goods
                        // rows written with type 2 below.
                        mActivityGiveMapper.insertSelective(mActivityGive);
                        //优惠券信息存储
                        mActivityCouponBag.setCouponViewId(objectId);
                        // The coupon-bag rows are written through the remote service, so they live
                        // outside this service's local mapper calls.
                        mActivityCouponBagService.insertSelective(mActivityCouponBag);
                    });
                }
                //判断是否赠送自定义商品
                if (null !=fullReductionGive.getIsGiveGoods() && fullReductionGive.getIsGiveGoods() == 1){
                    // The null check comes before the comparison, so a tier that has no goods flag
                    // is skipped instead of failing on unboxing.
                    MActivityGive mActivityGive = new MActivityGive();
                    mActivityGive.setActivityId(activity.getId());
                    mActivityGive.setActivityType(activity.getType());
                    mActivityGive.setFull(fullReductionGive.getFull());
                    //1=赠券，2=赠商品
                    mActivityGive.setObjectType(2);
                    // For goods gifts, objectId is the goods id and objectTotal is the per-time
                    // quantity onceNum.
                    List<GiveGoodsVo> giveGoodsVos = fullReductionGive.getGiveGoodsVos();
                    giveGoodsVos.forEach(giveGoodsVo -> {
                        mActivityGive.setObjectId(giveGoodsVo.getGoodsId());
                        // intValue narrows onceNum to an int for the give row; the full value is
                        // kept in the gift-goods table written by buildActivityRule.
                        mActivityGive.setObjectTotal(giveGoodsVo.getOnceNum().intValue());
                        mActivityGiveMapper.insertSelective(mActivityGive);
                    });
                }

                List<String> userIdList = fullReductionRule.getUserIdList();
                if (!userIdList.isEmpty()) {
                    //保存用户列表
                    userIdList.forEach(userId -> {
                        MActivityUser mActivityUser = new MActivityUser();
                        mActivityUser.setActivityId(activity.getId());
                        mActivityUser.setActivityType(activity.getType());
                        mActivityUser.setUserId(userId);
                        mActivityUser.setUserType(2);
                        mActivityUserMapper.insertSelective(mActivityUser);
                    });
                }
            });
        }

        // Returns the activity id: the DTO id on an edit, or the id generated by the insert on a
        // create.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activityId);
    }

    /**
     * 封装活动规则
     *
     * @param activity
     */
    private void buildActivityRule(MActivity activity) {
        // Requires roles to parse into a rule whose tier list is non-null, since the list is
        // iterated without a check.
        String roles = activity.getRoles();
        FullReductionRule fullReductionRule = JSON.parseObject(roles, FullReductionRule.class);
        List<FullReductionGive> fullReductionGiveList = fullReductionRule.getFullReductionGiveList();
        // Only tiers whose isGiveGift is 1 are processed here; every other tier passes through to
        // the re-serialised JSON unchanged.
        fullReductionGiveList.forEach(fullReductionGive -> {
            // A null flag counts as "no gift" because of the null check ahead of the comparison.
            Integer isGiveGoods = fullReductionGive.getIsGiveGift();
            if (null != isGiveGoods && isGiveGoods == 1) {
                // A gift without a view id is new and gets a row inserted; one with a view id
                // refers to an existing row that is updated in place.
                List<GiveGoodsVo> giveGoodsVos = fullReductionGive.getGiveGoodsVos();
                giveGoodsVos.forEach(giveGoodsVo -> {
                    //新增
                    if (StringUtils.isEmpty(giveGoodsVo.getViewId())) {
                        //新生成ViewId
                        String viewId = SnowFlakeUtils.getId();
                        //新增到自定义商品表
                        MActivityGiftGoodsEntity mActivityGiftGoodsEntity = new MActivityGiftGoodsEntity();
                        // A snowflake id becomes the gift's view id; it is written back into the
                        // VO below so the saved rules can find this row on the next edit.
                        mActivityGiftGoodsEntity.setViewId(viewId);
                        mActivityGiftGoodsEntity.setActivityType(activity.getType());
                        mActivityGiftGoodsEntity.setActivityId(activity.getId());
                        //通过商品viewId获取商品名
                        SkuBaseEntity skuBaseEntity = skuBaseService.getByViewId(giveGoodsVo.getGoodsId());
                        // The SKU's SPU view id leads to the product; both lookups must return an
                        // entity, or the name build below throws.
                        SpuBaseEntity spuBaseEntity = spuBaseService.getByViewId(skuBaseEntity.getSpuBaseViewId());
                        // The name is the SPU name followed directly by the SKU spec with no
                        // separator; for example, "Cola" and "500ml" give "Cola500ml".
                        mActivityGiftGoodsEntity.setGoodsName(spuBaseEntity.getName() + skuBaseEntity.getSpec());
                        mActivityGiftGoodsEntity.setGoodsId(giveGoodsVo.getGoodsId());
                        mActivityGiftGoodsEntity.setOnceNum(giveGoodsVo.getOnceNum());
                        mActivityGiftGoodsEntity.setTotalNum(giveGoodsVo.getTotalNum());
                        // nowNum starts out equal to totalNum when the row is created; later edits
                        // through the else branch never touch nowNum.
                        mActivityGiftGoodsEntity.setNowNum(giveGoodsVo.getTotalNum());
                        //状态
                        mActivityGiftGoodsEntity.setStatus(giveGoodsVo.getStatus());

                        // The insert happens before the VO gets its view id, so if the insert
                        // fails the rules JSON is never rewritten.
                        mActivityGiftGoodsMapper.insertSelective(mActivityGiftGoodsEntity);

                        //重新赋值
                        giveGoodsVo.setViewId(viewId);
                    } else {
                        //修改
                        //通过viewId查询实体类
                        MActivityGiftGoodsEntity mActivityGiftGoodsEntity = mActivityGiftGoodsMapper.selectByViewId(giveGoodsVo.getViewId());
                        // Only goodsId, onceNum, totalNum and status are refreshed, so the stored
                        // name and nowNum keep their original values after an edit; the looked-up
                        // row must exist.
                        mActivityGiftGoodsEntity.setGoodsId(giveGoodsVo.getGoodsId());
                        mActivityGiftGoodsEntity.setOnceNum(giveGoodsVo.getOnceNum());
                        mActivityGiftGoodsEntity.setTotalNum(giveGoodsVo.getTotalNum());
                        mActivityGiftGoodsEntity.setStatus(giveGoodsVo.getStatus());

                        // The selective update writes only the non-null fields of the entity that
                        // was just loaded.
                        mActivityGiftGoodsMapper.updateByPrimaryKeySelective(mActivityGiftGoodsEntity);
                    }

                });
            }
        });
        // Re-serialising the whole rule captures the view ids assigned above, and the caller then
        // persists activity.getRoles().
        String finalRule = JSON.toJSONString(fullReductionRule);
        activity.setRoles(finalRule);
    }

    /**
     * 历史数据
     *
     * @param activity
     * @param adminUserId
     * @param type 0-创建 1-修改
     */
    private void activitySnapShot(MActivity activity, String adminUserId, int type) {
        // Takes the rules, JSON payload, name and times from the given activity; the caller passes
        // the stored row on an edit and the new row on a create.
        String rolesSnapshot = activity.getRoles();
        String jsonObjectSnapshot = activity.getJsonObject();
        //查询用户信息
        AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(adminUserId));

        // adminUserId must be a numeric string, or parseLong throws, and it must resolve to a user
        // because the nickname is read without a null check.
        MActivitySnapshotEntity mActivitySnapshotEntity = new MActivitySnapshotEntity();
        mActivitySnapshotEntity.setViewId(SnowFlakeUtils.getId());
        mActivitySnapshotEntity.setActivityId(activity.getId());
        mActivitySnapshotEntity.setActivityType(activity.getType());
        mActivitySnapshotEntity.setJsonObject(jsonObjectSnapshot);
        mActivitySnapshotEntity.setRule(rolesSnapshot);
        mActivitySnapshotEntity.setAdminId(adminUserId);
        // The nickname is copied at snapshot time, so a later nickname change does not alter
        // history rows.
        mActivitySnapshotEntity.setAdminName(adminUser.getNickname());
        //创建、修改
        mActivitySnapshotEntity.setStatus(type);
        mActivitySnapshotEntity.setName(activity.getName());
        mActivitySnapshotEntity.setStartTime(activity.getStartTime());
        mActivitySnapshotEntity.setEndTime(activity.getEndTime());

        // Each call inserts a new row with its own snowflake view id, so repeated edits accumulate
        // history and never overwrite it.
        mActivitySnapshotMapper.insertSelective(mActivitySnapshotEntity);

    }

    /**
     * 查询 所有满减满折优惠活动
     *
     * @param tenantId     租户id
     * @param activityType 活动类型
     * @param selectType   查询类型
     * @param status       活动状态
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param selectText   搜索框
     * @return
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize) {
        // Two lists are used: one collects the activities that pass the date filter, and the other
        // is the result rebuilt in status order.
        List<ActivityListByIdVo> activityListByIdVos = new ArrayList<>();
        List<ActivityListByIdVo> activityListByIdVosReturn = new ArrayList<>();
        // These dates are used only by the in-memory period filter; when startTime is empty that
        // filter is skipped and they go unused.
        Date dateStartTime = DateTimeUtil.parseTime(startTime, "yyyy-MM-dd");
        Date dateEndTime = DateTimeUtil.parseTime(endTime, "yyyy-MM-dd");
        //数据库先不处理时间  除按参与期限查询
        List<ActivityListByIdVo> noTimeActivityList = mActivityMapper.getNoTimeActivityList(tenantId, activityType, selectType, status, startTime, endTime, selectText);
        //判空
        if (noTimeActivityList.isEmpty()) {
            // Returning early avoids the user lookups and status grouping when the query matched
            // nothing.
            return noTimeActivityList;
        }
        //设置修改人名字
        for (int i = 0; i < noTimeActivityList.size(); i++) {
            // Each row's adminUserId must be numeric, or parseLong throws; an id with no matching
            // user gets the fallback label instead of a nickname.
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(noTimeActivityList.get(i).getAdminUserId()));
            if (null != adminUser) {
                noTimeActivityList.get(i).setAdminUserName(adminUser.getNickname());
            } else {
                // The fallback label marks rows whose operator cannot be found, such as rows
                // changed by the automatic expiry below.
                noTimeActivityList.get(i).setAdminUserName("系统操作");
            }
        }
        //参与期限为空时只做过期判断
        if (StringUtils.isEmpty(startTime)) {
            //整合按照活动排序
            for (ActivityListByIdVo activityListByIdVo : noTimeActivityList) {
                //过期判断
                String roles = activityListByIdVo.getRoles();
                // Each activity's rules are parsed to get dateType: 1 permanent, 2 custom range, 3
                // recurring.
                FullReductionRule fullReductionRule = JSON.parseObject(roles, FullReductionRule.class);
                Integer dateType = fullReductionRule.getDateType();
                // Only active (status 2) custom-range activities with an end time are checked; any
                // that are overdue are set to status 3 both in the returned row and in the
                // database.
                if(dateType == 2 && activityListByIdVo.getEndTime() !=null && activityListByIdVo.getStatus() == 2){
                    Date endTime1 = activityListByIdVo.getEndTime();
                    //当前时间
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                    // compareTo below 0 means the end time is strictly earlier than the
                    // current-day value from parseTime, so an activity whose end equals that value
                    // stays active.
                    if(endTime1.compareTo(nowTime) < 0){
                        activityListByIdVo.setStatus(3);
                        mActivityMapper.updateStatus(activityListByIdVo.getActivityId(),3,"系统过期失效",null);
                    }
                }

            }
            // groupingBy throws on a null key, so every row needs a non-null status; the grouping
            // is used only to reorder rows.
            Map<Integer, List<ActivityListByIdVo>> collect = noTimeActivityList.stream().collect(Collectors.groupingBy(ActivityListByIdVo::getStatus));
            // Rows come back as status 2 first, then 1, then 3; rows with any other status value
            // are left out of the result.
            if (collect.containsKey(2)) {
                activityListByIdVosReturn.addAll(collect.get(2));
            }
            if (collect.containsKey(1)) {
                activityListByIdVosReturn.addAll(collect.get(1));
            }
            if (collect.containsKey(3)) {
                activityListByIdVosReturn.addAll(collect.get(3));
            }
            // Inside each status group, the order of the database query is kept.
            return activityListByIdVosReturn;
        }

        //参与期限进行筛选
        //过滤出符合条件结果
        for (ActivityListByIdVo activityListByIdVo : noTimeActivityList) {
            //过期判断
            String roles = activityListByIdVo.getRoles();
            // The rules are parsed again per row because dateType decides both the expiry check
            // and which date filter applies.
            FullReductionRule fullReductionRule = JSON.parseObject(roles, FullReductionRule.class);
            Integer dateType = fullReductionRule.getDateType();
            // Expiry runs before filtering, so a row expired here is still filtered by its dates
            // and then sorted into the status-3 group.
            if(dateType == 2 && activityListByIdVo.getEndTime() !=null && activityListByIdVo.getStatus() == 2){
                Date endTime1 = activityListByIdVo.getEndTime();
                //当前时间
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                if(endTime1.compareTo(nowTime) < 0){
                    activityListByIdVo.setStatus(3);
                    mActivityMapper.updateStatus(activityListByIdVo.getActivityId(),3,"系统过期失效",null);
                }
            }
            //判断时间区间类型
            if (dateType == 1) {
                //1-永久
                activityListByIdVos.add(activityListByIdVo);
            } else if (dateType == 2) {
                //2-自定义
                Date dbStartTime = activityListByIdVo.getStartTime();
                Date dbEndTime = activityListByIdVo.getEndTime();
                // These checks test whether the activity's start or end falls in the query range,
                // and whether the query start falls in the activity's range.
                Boolean aBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbStartTime);
                Boolean bBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbEndTime);
                // The third check catches an activity that spans the whole query window; for
                // example, query 5–10 March against activity 1–20 March matches only through it.
                if (aBoolean || bBoolean || DateTimeUtil.IsBetween(dbStartTime, dbEndTime, dateStartTime)) {
                    activityListByIdVos.add(activityListByIdVo);
                }
            } else if (dateType == 3) {
                //3-循环日期
                //循环日期类型  1-按月 2-按周
                Integer cycleType = fullReductionRule.getCycleType();
                //日期区间
                Integer cycleValue = fullReductionRule.getCycleValue();
                //1-按月
                if (cycleType == 1) {
                    // The monthly cycle compares the activity's day-of-month cycleValue with the
                    // query's start and end days of month.
                    Integer dayOfMonthStart = DateTimeUtil.getDayOfMonth(dateStartTime);
                    Integer dayOfMonthEnd = DateTimeUtil.getDayOfMonth(dateEndTime);
                    // When the start day is greater than the end day, the range wraps the month
                    // boundary; for example, 28 to 3 accepts cycleValue 30 or 2 but rejects 15.
                    if (dayOfMonthStart <= dayOfMonthEnd ? (cycleValue >= dayOfMonthStart && cycleValue <= dayOfMonthEnd) : (cycleValue >= dayOfMonthStart || cycleValue <= dayOfMonthEnd)) {
                        activityListByIdVos.add(activityListByIdVo);
                    }
                    //2-按周
                } else if (cycleType == 2) {
                    // The day difference from getDatePoor decides whether the query window is long
                    // enough to contain every weekday.
                    Map<String, Long> datePoor = DateTimeUtil.getDatePoor(dateStartTime, dateEndTime);
                    //相差天数
                    Long day = datePoor.get("day");
                    // A span of 7 days or more includes every weekday, so any weekly cycle matches
                    // without comparing values.
                    if (day >= 7) {
                        activityListByIdVos.add(activityListByIdVo);
                    } else if (day < 7) {
                        // For shorter spans, the week values of the two ends bound which
                        // cycleValue can occur.
                        Integer startWeek = DateTimeUtil.getWeek(dateStartTime);
                        Integer endWeek = DateTimeUtil.getWeek(dateEndTime);
                        // If the start week value is below the end value, the range is contiguous;
                        // if they are equal, only that exact value matches; if the start is above
                        // the end, the range wraps.
                        if (startWeek < endWeek) {
                            if (cycleValue >= startWeek && cycleValue <= endWeek) {
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        } else if (startWeek == endWeek) {
                            if (cycleValue == startWeek) {
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        } else if (cycleValue < startWeek && cycleValue > endWeek) {
                            //跨周区间外，不加入
                        } else {
                            // In the wrapped case only values strictly between the end and the
                            // start are excluded; for example, start 6 and end 2 reject 4 but
                            // accept 7 or 1.
                            activityListByIdVos.add(activityListByIdVo);
                        }
                    }
                }
            }
        }

        // The same 2, 1, 3 status ordering is applied here, to the filtered rows only.
        Map<Integer, List<ActivityListByIdVo>> collect = activityListByIdVos.stream().collect(Collectors.groupingBy(ActivityListByIdVo::getStatus));
        if (collect.containsKey(2)) {
            activityListByIdVosReturn.addAll(collect.get(2));
        }
        if (collect.containsKey(1)) {
            activityListByIdVosReturn.addAll(collect.get(1));
        }
        if (collect.containsKey(3)) {
            activityListByIdVosReturn.addAll(collect.get(3));
        }
        return activityListByIdVosReturn;
    }


    /**
     * 查询 所有活动信息
     * @param tenantId 租户id
     * @param adminViewId 用户viewId
     * @param activityType 活动类型
     * @param selectType 查询类型
     * @param status 活动状态
     * @param startTime 活动开始时间
     * @param endTime 活动结束时间
     * @param selectText 搜索框
     * @param shopId 门店id
     * @param vipTypeId 会员活动等级id
     * @return
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Long vipTypeId, Integer pageIndex, Integer pageSize) {
        //是否需要处理时间，时间为空时不处理
        boolean flag = true;
        //判断时间是否为空
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)){
            // Both bounds must be non-blank before they are normalised; if either is missing, flag
            // stays false and the dates are passed through as given.
            flag = false;
        }
        //2-参与期限 需要转换
        if (selectType == 2 && flag){
            //转换时分秒为0
            startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime, "yyyy-MM-dd")));
            // For period queries (selectType 2), both bounds are reformatted to the start of their
            // day before being passed to the shop-scoped query.
            endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
        }

        // The remaining logic mirrors the tenant-wide variant, but it is limited to the shops
        // bound to the admin.
        List<ActivityListByIdVo> activityListByIdVos = new ArrayList<>();
        List<ActivityListByIdVo> activityListByIdVosReturn = new ArrayList<>();
        // The dates are parsed from the strings, which may have been normalised above, and are
        // used only by the in-memory period filter.
        Date dateStartTime = DateTimeUtil.parseTime(startTime, "yyyy-MM-dd");
        Date dateEndTime = DateTimeUtil.parseTime(endTime, "yyyy-MM-dd");
        //查询绑定门店
        String shopIdsStrByAdminUserId = ucAdminUserShopService.getShopIdsStrByAdminUserId(adminViewId);
        //判断绑定门店是否不为空
        if (!StringUtils.isNotBlank(shopIdsStrByAdminUserId)){
            // An admin with no bound shops gets an empty list without any activity query being
            // run.
            return activityListByIdVos;
        }
        //数据库先不处理时间  除按参与期限查询
        List<ActivityListByIdVo> noTimeActivityList = mActivityMapper.getNoTimeActivityForShopList(tenantId, activityType,selectType, status,
                startTime, endTime, selectText,shopIdsStrByAdminUserId);
        //判空
        if (noTimeActivityList.isEmpty()){
            // The empty query result is returned as is, skipping the user lookups and status
            // grouping.
            return noTimeActivityList;
        }
        //设置修改人名字
        for (int i = 0; i<noTimeActivityList.size();i++){
            // A non-numeric adminUserId throws from parseLong; a user that is not found gets the
            // fallback label.
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(noTimeActivityList.get(i).getAdminUserId()));
            if(null != adminUser){
                noTimeActivityList.get(i).setAdminUserName(adminUser.getNickname());}else {
                noTimeActivityList.get(i).setAdminUserName("系统操作");
            }
        }
        //2-参与期限 不处理
        if (selectType == 2){
            // For period queries the date filter is left to the database query, so clearing
            // startTime sends execution to the expiry-only branch below.
            startTime = null;
        }
        //参与期限为空时只做过期判断
        if (StringUtils.isEmpty(startTime)){
            //整合按照活动排序
            for (ActivityListByIdVo activityListByIdVo : noTimeActivityList){
                //过期判断
                String roles = activityListByIdVo.getRoles();
                // dateType from the parsed rules drives the expiry check here, as in the
                // tenant-wide variant.
                FullReductionRule fullReductionRule = JSON.parseObject(roles, FullReductionRule.class);
                Integer dateType = fullReductionRule.getDateType();
                //2-自定义
                if(dateType == 2 && activityListByIdVo.getEndTime() !=null && activityListByIdVo.getStatus() == 2){
                    // An active custom-range activity whose end time is before the current-day
                    // value is persisted as status 3 with the system-expiry remark.
                    Date endTime1 = activityListByIdVo.getEndTime();
                    //当前时间
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                    if(endTime1.compareTo(nowTime) < 0){
                        activityListByIdVo.setStatus(3);
                        mActivityMapper.updateStatus(activityListByIdVo.getActivityId(),3,"系统过期失效",null);
                    }
                }
            }
            // Rows are ordered by status 2, 1, 3; rows with other statuses are not returned, and a
            // null status makes groupingBy throw.
            Map<Integer, List<ActivityListByIdVo>> collect = noTimeActivityList.stream().collect(Collectors.groupingBy(ActivityListByIdVo::getStatus));
            if (collect.containsKey(2)) {
                activityListByIdVosReturn.addAll(collect.get(2));
            }
            if (collect.containsKey(1)) {
                activityListByIdVosReturn.addAll(collect.get(1));
            }
            if (collect.containsKey(3)) {
                activityListByIdVosReturn.addAll(collect.get(3));
            }
            // This return is reached when no start time was given or the query was a period query.
            return activityListByIdVosReturn;
        }

        //参与期限进行筛选,过滤出符合条件结果
        for (ActivityListByIdVo activityListByIdVo : noTimeActivityList){
            //过期判断
            String roles = activityListByIdVo.getRoles();
            // The rules are parsed per row to pick the expiry check and the date-type filter.
            FullReductionRule fullReductionRule = JSON.parseObject(roles, FullReductionRule.class);
            Integer dateType = fullReductionRule.getDateType();
            // A row expired here still passes through the date filter and ends up in the status-3
            // group if it matches.
            if(dateType == 2 && activityListByIdVo.getEndTime() !=null && activityListByIdVo.getStatus() == 2){
                Date endTime1 = activityListByIdVo.getEndTime();
                //当前时间
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
                if(endTime1.compareTo(nowTime) < 0){
                    activityListByIdVo.setStatus(3);
                    mActivityMapper.updateStatus(activityListByIdVo.getActivityId(),3,"系统过期失效",null);
                }
            }
            //判断时间区间类型
            if (dateType == 1){
                //1-永久
                activityListByIdVos.add(activityListByIdVo);
            }else if (dateType == 2){
                //2-自定义
                Date dbStartTime = activityListByIdVo.getStartTime();
                Date dbEndTime = activityListByIdVo.getEndTime();
                // Overlap is detected by the same three IsBetween checks as the tenant-wide
                // variant, with the third one catching a query window nested inside the activity.
                Boolean aBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbStartTime);
                Boolean bBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbEndTime);
                // For example, query 5–10 March against activity 1–20 March is kept only because
                // the query start lies inside the activity range.
                if (aBoolean || bBoolean || DateTimeUtil.IsBetween(dbStartTime, dbEndTime, dateStartTime)){
                    activityListByIdVos.add(activityListByIdVo);
                }
            }else if (dateType == 3){
                //3-循环日期
                //循环日期类型  1-按月 2-按周
                Integer cycleType = fullReductionRule.getCycleType();
                //日期区间
                Integer cycleValue = fullReductionRule.getCycleValue();
                //1-按月
                if (cycleType == 1){
                    // Days of month from the query bounds are compared with cycleValue, using a
                    // wrap-around range when the start day is greater than the end day.
                    Integer dayOfMonthStart = DateTimeUtil.getDayOfMonth(dateStartTime);
                    Integer dayOfMonthEnd = DateTimeUtil.getDayOfMonth(dateEndTime);
                    // For example, start day 25 and end day 5 accept cycleValue 27 and 3 but
                    // reject 12.
                    if (dayOfMonthStart <= dayOfMonthEnd ? (cycleValue>=dayOfMonthStart && cycleValue<=dayOfMonthEnd) : (cycleValue>=dayOfMonthStart || cycleValue<=dayOfMonthEnd)){
                        activityListByIdVos.add(activityListByIdVo);
                    }
                    //2-按周
                }else if (cycleType == 2){
                    // A query span of 7 or more days covers every weekday, so weekly activities
                    // are kept without a comparison.
                    Map<String, Long> datePoor = DateTimeUtil.getDatePoor(dateStartTime, dateEndTime);
                    //相差天数
                    Long day = datePoor.get("day");
                    // The day count is unboxed here, so getDatePoor must supply a "day" entry.
                    if (day >= 7){
                        activityListByIdVos.add(activityListByIdVo);
                    }else if(day < 7){
                        // For shorter spans the week values bound the match: contiguous if start
                        // is below end, exact if equal, wrapping if start is above end.
                        Integer startWeek = DateTimeUtil.getWeek(dateStartTime);
                        Integer endWeek = DateTimeUtil.getWeek(dateEndTime);
                        if (startWeek < endWeek){
                            if (cycleValue >= startWeek && cycleValue <=endWeek){
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        }else if (startWeek == endWeek){
                            if (cycleValue == startWeek){
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        }else {
                            // In the wrapped case only values strictly between the end and the
                            // start fall outside; for example, start 5 and end 1 reject 3 and
                            // accept 6.
                            if (cycleValue < startWeek && cycleValue > endWeek){
                                //跨周区间外，不加入
                            }else {
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        }
                    }
                }
            }


        }

        // The filtered rows are regrouped into the 2, 1, 3 status order before returning.
        Map<Integer, List<ActivityListByIdVo>> collect = activityListByIdVos.stream().collect(Collectors.groupingBy(ActivityListByIdVo::getStatus));
        if (collect.containsKey(2)) {
            activityListByIdVosReturn.addAll(collect.get(2));
        }
        if (collect.containsKey(1)) {
            activityListByIdVosReturn.addAll(collect.get(1));
        }
        if (collect.containsKey(3)) {
            activityListByIdVosReturn.addAll(collect.get(3));
        }
        return activityListByIdVosReturn;
    }



    @Override
    public ActivityShopDto getActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();
        // The activity must exist, because its fields are copied and dereferenced without a null
        // check.
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        BeanUtils.copyProperties(mActivity, activityShopDto);
        activityShopDto.setActivityId(mActivity.getId());
        activityShopDto.setType(mActivity.getType());
        activityShopDto.setStatus(mActivity.getStatus().byteValue());
        activityShopDto.setActivityName(mActivity.getName());

        // Only the first user returned is used for the display name; an empty result gets the
        // automatic-expiry label.
        List<AdminUser> adminUserViews = ucAdminUserService.getByViewIds(mActivity.getAdminUserId());
        if (CollectionUtils.isNotEmpty(adminUserViews)) {
            activityShopDto.setAdminUserName(adminUserViews.get(0).getNickname());
        }else{
            activityShopDto.setAdminUserName("自动过期");
        }

        //过期判断
        String roles = activityShopDto.getRoles();
        // The rules are parsed from the copied roles to decide whether the expiry check applies.
        FullReductionRule fullReductionRule = JSON.parseObject(roles, FullReductionRule.class);
        Integer dateType = fullReductionRule.getDateType();
        // As in the list methods, an active custom-range activity past its end is set to 3 in the
        // returned DTO and in the database.
        if(dateType == 2 && activityShopDto.getStatus() == 2 && activityShopDto.getEndTime()!=null){
            Date endTime = activityShopDto.getEndTime();
            //当前时间
            Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd");
            if(endTime.compareTo(nowTime) < 0){
                activityShopDto.setStatus(3);
                mActivityMapper.updateStatus(activityShopDto.getActivityId(),3,"系统过期失效",null);
            }
        }
        //获取活动门店名
        List<MActivityShopVo> mActivityShopVoList = mActivityShopMapper.getMActivityShop(activityId);
        // The shop ids are pulled from the same shop rows that are returned, so the two lists stay
        // aligned entry for entry.
        List<Long> shopIds = mActivityShopVoList.stream().map(MActivityShopVo::getShopId).collect(Collectors.toList());
        activityShopDto.setShopIds(shopIds);
        activityShopDto.setMActivityShopVoList(mActivityShopVoList);
        return activityShopDto;
    }

    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        // Each listed shop binding of the activity is set to status -1; other shops of the same
        // activity are untouched.
        List<Long> shopIds = activityShopDto.getShopIds();
        shopIds.forEach(shopId ->{
            mActivityShopMapper.updateStatusByActivityIdAndShopId(activityShopDto.getActivityId(),shopId,-1);
        });
    }

    @Override
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId,Long activityId) {
        // The activity and its user rows get the same status value, so enabling or disabling
        // applies to both.
        mActivityMapper.updateStatus(currentActivityId,status,null,adminViewId);
        //把参与人群一并 修改
        mActivityUserMapper.updateStatusByActivityId(currentActivityId,status);
    }

    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        return null;
    }

    @Override
    public Map<String, Object> statisticalData(Long activityId) {
        // Statistics come from the order service; a "date" entry with the current time is added to
        // its map, which must therefore be mutable.
        Map<String, Object> stringObjectMap = orderService.statisticalPromotionData(activityId);
        stringObjectMap.put("date", new Date());
        return stringObjectMap;
    }

    @Override
    public Result verification(Long activityId, List<String> skuBaseIds) {
        return null;
    }

    @Override
    public Result deleteRepeat(List<PreSaleCache> preSaleCacheList) {
        return null;
    }

    @Override
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name) {
        return null;
    }

    @Override
    public Result activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        // A page size or page index of -1 requests every row with no paging; the result shape also
        // differs between the two modes.
        Integer pageIndex = activityGiftDataDto.getPageIndex();
        Integer pageSize = activityGiftDataDto.getPageSize();
        List<MActivityGiftGoodsEntity> mActivityGiftGoodsEntityList;
        //比较页数是否是-1
        if(pageSize == -1 || pageIndex == -1){
            // In unpaged mode the plain list is returned, with no total count.
            mActivityGiftGoodsEntityList = mActivityGiftGoodsMapper.getList(activityGiftDataDto);
            mActivityGiftGoodsEntityList.forEach(mActivityGiftGoodsEntity->{
                //查询商品信息
                SkuBaseEntity skuBaseEntity = skuBaseService.getByViewId(mActivityGiftGoodsEntity.getGoodsId());
                mActivityGiftGoodsEntity.setSalePrice(skuBaseEntity.getSalePrice());
                mActivityGiftGoodsEntity.setSupplierPrice(skuBaseEntity.getSupplierPrice());
                //计算剩余数量
                mActivityGiftGoodsEntity.setOnceNum(mActivityGiftGoodsEntity.getTotalNum().subtract(mActivityGiftGoodsEntity.getNowNum()));

            });
            // Each row's onceNum has been overwritten with totalNum minus nowNum; for example,
            // total 100 and now 80 gives 20.
            return new Result(ReturnCodeEnum.SUCCEED,mActivityGiftGoodsEntityList);
        }
        // PageHelper applies to the next query on the thread, so startPage must come directly
        // before getList with nothing queried in between.
        PageHelper.startPage(activityGiftDataDto.getPageIndex(),activityGiftDataDto.getPageSize());
        // Each row is enriched with sale and supplier prices from its SKU; every goods id must
        // resolve to a SKU, or the price copy throws.
        mActivityGiftGoodsEntityList = mActivityGiftGoodsMapper.getList(activityGiftDataDto);
        mActivityGiftGoodsEntityList.forEach(mActivityGiftGoodsEntity->{
            //查询商品信息
            SkuBaseEntity skuBaseEntity = skuBaseService.getByViewId(mActivityGiftGoodsEntity.getGoodsId());
            mActivityGiftGoodsEntity.setSalePrice(skuBaseEntity.getSalePrice());
            mActivityGiftGoodsEntity.setSupplierPrice(skuBaseEntity.getSupplierPrice());
            //计算剩余数量
            mActivityGiftGoodsEntity.setOnceNum(mActivityGiftGoodsEntity.getTotalNum().subtract(mActivityGiftGoodsEntity.getNowNum()));

        });
        // PageInfo reads the total from the paged list returned by the query, so it must wrap that
        // same list.
        PageInfo<MActivityGiftGoodsEntity> pageInfo = new PageInfo<>(mActivityGiftGoodsEntityList);
        // The total counts every matching row, not just those on the current page.
        long total = pageInfo.getTotal();
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("total",total);
        resultMap.put("mActivityGiftGoodsEntityList",mActivityGiftGoodsEntityList);
        // In paged mode the result is a map holding the total and the page of rows, not a bare
        // list.
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

}
