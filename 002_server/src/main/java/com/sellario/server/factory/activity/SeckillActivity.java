/*
 * Implements the seckill activity type. It saves an activity row with its shop links and a
 * snapshot, lists and reads activities, takes shops off an activity, changes its status and
 * reports statistics. The rules are kept as JSON in the roles column and parsed into SeckillRule,
 * whose goods id and per-shop SeckillStock entries decide the Redis layout. Redis holds the
 * activity JSON under ACTIVITY_INFO_ and SEC_KILL_SKU_ keys, one hash per goods and shop with
 * stock and limit fields, and one token list per activity and shop with a token for each unit of
 * stock. Cache writes follow the database writes; on update or status change the old keys are
 * deleted first and then rebuilt. Listing and detail reads also write status 3 to the database for
 * status-2 activities whose end time has passed.
 */
package com.sellario.server.factory.activity;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.igoodsale.ucetner.service.UcAdminUserShopService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.MActivitySnapshotEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.domain.activity.SeckillRule;
import com.sellario.domain.activity.SeckillStock;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.dto.ShopProportionDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.dao.mapper.MActivityGiveMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.dao.mapper.MActivitySnapshotMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.MActivityShopVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
 * 秒杀活动
 */
@Component("SeckillActivity")
public class SeckillActivity implements Activity, Serializable {

    private static final Logger log = LoggerFactory.getLogger(SeckillActivity.class);

    @Autowired
    private MActivityMapper mActivityMapper;
    @Autowired
    private MActivityGiveMapper mActivityGiveMapper;
    @Autowired
    private MActivityShopMapper mActivityShopMapper;
    @Autowired
    private MActivitySnapshotMapper mActivitySnapshotMapper;

    @DubboReference
    private OrderService orderService;

    /**
     * Used only by the list query, to find the shop ids the calling admin may see.
     */
    @DubboReference
    private UcAdminUserShopService ucAdminUserShopService;

    /**
     * Looks up admin users for display names in the list, the detail view and the snapshot.
     */
    @DubboReference
    private UcAdminUserService ucAdminUserService;

    /**
     * An update (activity id present) snapshots the stored row before overwriting it, logically
     * deletes all shop links and clears the counter keys if the goods changed. A create inserts
     * with status 2 and snapshots the new row. Both paths then insert one shop link per
     * ShopProportionDto and write the Redis cache. The Result carries the activity id, which for a
     * create is the newly generated one.
     */
    @Override
    public Result saveActivity(ActivityShopDto activityShopDto) {
        MActivity activity = new MActivity();
        BeanUtils.copyProperties(activityShopDto, activity);
        Long activityId = activityShopDto.getActivityId();

        // 更新
        if (activityId != null) {
            activity.setId(activityShopDto.getActivityId());
            // Every update forces status 1, so the status check near the end always rebuilds the
            // cache for updates.
            activity.setStatus(new Byte("1"));
            // The stored row is read before updateByPrimaryKeySelective, so the snapshot and the
            // old goods id reflect the values being replaced.
            MActivity mActivity = mActivityMapper.selectByPrimaryKey(activity.getId());

            //快照
            activitySnapShot(mActivity, activityShopDto.getAdminUserId(), 1);
            // 更新数据库
            mActivityMapper.updateByPrimaryKeySelective(activity);
            // 活动门店关联关系逻辑删除
            mActivityShopMapper.updateStatusByActivityId(activityShopDto.getActivityId(), -1, "");
            //清空redis
            SeckillRule dbSeckillRule = JSON.parseObject(mActivity.getRoles(), SeckillRule.class);
            String dbGoodsId = dbSeckillRule.getGoodsId();
            // Both the stored and the incoming roles must parse to a rule with a goods id; a null
            // new goodsId would throw at the equals call.
            SeckillRule seckillRule = JSON.parseObject(activity.getRoles(), SeckillRule.class);
            String goodsId = seckillRule.getGoodsId();
            if (!goodsId.equals(dbGoodsId)){
                // Counter keys are found by KEYS pattern and removed only when the goods id
                // changes; with the same goods they carry over the update.
                Set<String> DAY_KILL_NUM_COUNT_KEYS = RedisClientUtil.keys("DAY_KILL_NUM_COUNT_"+activityId+"_*");
                Set<String> USER_KILL_NUM_COUNT_KEYS = RedisClientUtil.keys("USER_KILL_NUM_COUNT"+activityId+"_*");
                // The key lookup can return null, so each set is checked before deleting.
                if ( null != DAY_KILL_NUM_COUNT_KEYS) {
                    DAY_KILL_NUM_COUNT_KEYS.forEach(key->{
                        RedisClientUtil.del(key);
                    });
                }
                if (null != USER_KILL_NUM_COUNT_KEYS) {
                    USER_KILL_NUM_COUNT_KEYS.forEach(key->{
                        RedisClientUtil.del(key);
                    });
                }

            }
        } else {
            //新增
            activity.setStatus(new Byte("2"));
            // The activity id is read back from the entity after the insert; the shop links and
            // the cache keys use it.
            mActivityMapper.insertSelective(activity);
            activityId = activity.getId();
            //快照
            activitySnapShot(activity, activityShopDto.getAdminUserId(), 0);
        }

        // One entity instance is reused for every shop; each insert writes the values set just
        // before it.
        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();
        List<ShopProportionDto> shopProportionDtoList = activityShopDto.getShopProportionDtoList();
        if (CollectionUtils.isNotEmpty(shopProportionDtoList)) {
            shopProportionDtoList.forEach(shopProportionDto -> {
                // Each shop link row gets its own generated view id.
                Long viewId = UniqueKeyGenerator.generateViewId();
                mActivityShopEntity.setActivityId(activity.getId());
                mActivityShopEntity.setStatus(1L);
                mActivityShopEntity.setTenantId(activityShopDto.getTenantId());
                mActivityShopEntity.setViewId(viewId);
                mActivityShopEntity.setShopId(shopProportionDto.getShopId());
                mActivityShopEntity.setProportion(shopProportionDto.getProportion());
                mActivityShopEntity.setActivityType(activityShopDto.getType());
                mActivityShopEntity.setChannelId(shopProportionDto.getChannelId());
                mActivityShopMapper.insert(mActivityShopEntity);
            });
        }
        // The rule comes from the incoming roles, so the cache reflects the new goods and stock,
        // not the stored ones.
        SeckillRule seckillRule = JSON.parseObject(activity.getRoles(), SeckillRule.class);
        // A new activity has no keys yet, so it is only written; an update deletes the old keys
        // first and then writes them again.
        if (activityShopDto.getActivityId() == null) {
            putInCacheSave(seckillRule, activity);
        } else if (activity.getStatus() == 1){
            //更新缓存
            delCache(seckillRule, activity);
            putInCacheSave(seckillRule, activity);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activityId);
    }

    /**
     * 删除redis缓存
     * @param seckillRule
     * @param activity
     */
    private void delCache(SeckillRule seckillRule, MActivity activity) {
        try {
            RedisClientUtil.del("ACTIVITY_INFO_"+activity.getId());
            RedisClientUtil.del("SEC_KILL_SKU_"+seckillRule.getGoodsId());
            List<SeckillStock> seckillStockList = seckillRule.getSeckillStock();
            // 遍历门店
            seckillStockList.forEach(seckillStock -> {
                // Four hash fields are removed one by one; the SEC_KILL_STOCK_ hash key itself is
                // not deleted here.
                RedisClientUtil.hdel("SEC_KILL_STOCK_"+seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "STOCK_NUM");
                RedisClientUtil.hdel("SEC_KILL_STOCK_"+seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "NOW_NUM");
                RedisClientUtil.hdel("SEC_KILL_STOCK_"+seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "DAY_KILL_NUM");
                RedisClientUtil.hdel("SEC_KILL_STOCK_"+seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "USER_KILL_NUM");
                //秒杀的令牌
                String keyPrefix = "SEC_KILL_" +  activity.getId() + "_" + seckillStock.getShopId();
                // The token list must be deleted before it is rebuilt, because putInCacheSave
                // appends with lpush. Rebuilding a stock of 10 twice without this step would leave
                // 20 tokens.
                RedisClientUtil.del(keyPrefix);
            });
        } catch (Exception e) {
            log.info("删除redis缓存异常");
        }

    }

    /**
     * Writes the activity JSON under two keys: one by activity id and one by goods id. It then
     * writes, for each shop in the rule, a stock hash and a token list. It has no try/catch, so a
     * Redis failure reaches the caller after the database writes have already happened.
     */
    private void putInCacheSave(SeckillRule seckillRule, MActivity activity) {
        log.info("缓存秒杀数据，活动id->{}", activity.getId());
        RedisClientUtil.set("ACTIVITY_INFO_" + activity.getId(), JSON.toJSONString(activity));
        RedisClientUtil.set("SEC_KILL_SKU_" + seckillRule.getGoodsId(), JSON.toJSONString(activity));
        List<SeckillStock> seckillStockList = seckillRule.getSeckillStock();
        // 遍历门店
        seckillStockList.forEach(seckillStock -> {
            RedisClientUtil.hset("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "STOCK_NUM", seckillStock.getStockNum() +"");
            // NOW_NUM starts equal to STOCK_NUM; both come from the same stockNum.
            RedisClientUtil.hset("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "NOW_NUM", seckillStock.getStockNum() +"");
            RedisClientUtil.hset("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "DAY_KILL_NUM", seckillStock.getDayKillNum() +"");
            RedisClientUtil.hset("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + seckillStock.getShopId(), "USER_KILL_NUM", seckillStock.getUserKillNum() +"");

            //秒杀的令牌
            createSeckillToken(activity.getId(), seckillStock.getShopId(), seckillStock.getStockNum());

        });
    }

    /**
     * Pushes one token per unit of stock, one Redis call each. For example, activity 5, shop 7 and
     * stock 3 give three snowflake ids in the list SEC_KILL_5_7.
     */
    private void createSeckillToken(Long id, Long shopId, Long stockNum) {
        String keyPrefix = "SEC_KILL_" +  id + "_" + shopId;
        List<String> listToken = getListToken(keyPrefix, stockNum);
        // 将List保存到redis中
        listToken.forEach(token->{
            RedisClientUtil.lpush(keyPrefix, token);
        });
    }

    /**
     * 按库存数量生成令牌列表
     * @param keyPrefix
     * @param stockNum
     * @return
     */
    private List<String> getListToken(String keyPrefix, Long stockNum) {
        List<String> listToken = new ArrayList<>();
        // stockNum is unboxed on each comparison; a null stock throws, and zero or a negative
        // value yields an empty list.
        for (int i = 0; i < stockNum; i++) {
            String token = SnowFlakeUtils.getId();
            listToken.add(token);
        }
        return listToken;
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status,
                                                   String startTime, String endTime, String selectText, Long shopId, Integer pageIndex,
                                                   Integer pageSize) {
        // This overload, which has no admin id, always returns null.
        return null;
    }

    /**
     * Restricts the results to the shops the admin can see and fills in admin names. Overdue
     * status-2 rows are expired. Without a start time, rows are returned grouped by status. With a
     * start time, rows are first filtered by how their rule's dateType matches the queried range,
     * then grouped the same way.
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId, Long activityType, Integer type, Integer selectType,
                                                   Integer status, String startTime, String endTime, String selectText, Long shopId,
                                                   Long vipTypeId, Integer pageIndex, Integer pageSize) {
        // The range counts as given only when both start and end are non-blank.
        boolean flag = true;
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
            flag = false;
        }
        // For selectType 2 with a range, both bounds are moved to the start of their day before
        // the query.
        if (selectType == 2 && flag) {
            startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime,"yyyy-MM-dd")));
            endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime,"yyyy-MM-dd")));
        }

        List<ActivityListByIdVo> activityListByIdVos = new ArrayList<>();
        List<ActivityListByIdVo> activityListByIdVosReturn = new ArrayList<>();
        // Parsed dates are used only by the dateType filtering further down.
        Date dateStartTime = DateTimeUtil.parseTime(startTime, "yyyy-MM-dd");
        Date dateEndTime = DateTimeUtil.parseTime(endTime, "yyyy-MM-dd");

        String shopIdsStrByAdminUserId = ucAdminUserShopService.getShopIdsStrByAdminUserId(adminViewId);
        // An admin with no visible shops gets an empty list before any activity query runs.
        if (!StringUtils.isNotBlank(shopIdsStrByAdminUserId)) {
            return activityListByIdVos;
        }
        List<ActivityListByIdVo> activityList = mActivityMapper.getNoTimeActivityForShopList(tenantId, activityType, selectType, status, startTime, endTime, selectText, shopIdsStrByAdminUserId);

        if (activityList.isEmpty()) {
            return activityList;
        }
        for(int i=0;i<activityList.size();i++) {
            // One remote lookup per row; the stored admin user id must parse as a Long, and rows
            // without a matching user show "系统操作".
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(activityList.get(i).getAdminUserId()));
            if(null != adminUser){
                activityList.get(i).setAdminUserName(adminUser.getNickname());
            }else {
                activityList.get(i).setAdminUserName("系统操作");
            }
        }

        // Clearing startTime sends selectType 2 down the unfiltered path, so the dateType matching
        // never runs for it.
        if (selectType == 2) {
            startTime = null;
        }
        if (StringUtils.isEmpty(startTime)) {

            for (ActivityListByIdVo activityListByIdVo : activityList) {
                if (activityListByIdVo.getEndTime() != null) {
                    if (activityListByIdVo.getStatus() == 2) {
                        Date endTime1 = activityListByIdVo.getEndTime();
                        // The current time is parsed to second precision, and an end time before
                        // it counts as expired.
                        Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd HH:mm:ss");
                        if (endTime1.compareTo(nowTime) < 0) {
                            activityListByIdVo.setStatus(3);
                            // The expiry is written to the database as well as to the returned
                            // row.
                            mActivityMapper.updateStatus(activityListByIdVo.getActivityId(), 3, "系统过期失效", null);
                        }
                    }
                }
            }
            // 按状态排序
            Map<Integer, List<ActivityListByIdVo>> collect = activityList.stream().collect(Collectors.groupingBy(a -> a.getStatus()));
            // Groups are appended in the order 2, 1, 3. Rows with any other status, such as -1,
            // are dropped from the result.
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
        for (ActivityListByIdVo activityListByIdVo : activityList) {
            String roles = activityListByIdVo.getRoles();
            // Each row's own roles JSON supplies dateType and the cycle settings used below.
            SeckillRule seckillRule = JSON.parseObject(roles, SeckillRule.class);
            Integer dateType = seckillRule.getDateType();
            if (activityListByIdVo.getEndTime() != null) {
                if (activityListByIdVo.getStatus() == 2) {

                    Date endTime1 = activityListByIdVo.getEndTime();
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd HH:mm:ss");
                    if (endTime1.compareTo(nowTime) < 0) {
                        activityListByIdVo.setStatus(3);
                        mActivityMapper.updateStatus(activityListByIdVo.getActivityId(), 3, "系统过期失效", null);
                    }
                }
            }
            // 处理时间
            if (dateType == 1) {
                // dateType 1 rows are always kept.
                activityListByIdVos.add(activityListByIdVo);
            } else if (dateType == 2) {
                Date dbStartTime = activityListByIdVo.getStartTime();
                Date dbEndTime = activityListByIdVo.getEndTime();
                Boolean aBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbStartTime);
                Boolean bBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbEndTime);
                // Keeps rows whose period overlaps the query. For a query from the 5th to the 10th
                // and an activity from the 1st to the 20th, neither activity bound lies in the
                // query, but the query start lies in the activity, so the row is kept.
                if (aBoolean || bBoolean || DateTimeUtil.IsBetween(dbStartTime, dbEndTime, dateStartTime)) {
                    activityListByIdVos.add(activityListByIdVo);
                }
            } else if (dateType == 3) {
                Integer cycleType = seckillRule.getCycleType();
                Integer cycleValue = seckillRule.getCycleValue();
                // cycleType 1 compares cycleValue with days of the month and wraps when the range
                // crosses a month end. For a query from the 28th to the 3rd, start is greater than
                // end, so cycleValue 30 or 2 matches and 15 does not.
                if (cycleType == 1) {
                    Integer dayOfMonthStart = DateTimeUtil.getDayOfMonth(dateStartTime);
                    Integer dayOfMonthEnd = DateTimeUtil.getDayOfMonth(dateEndTime);
                    if (dayOfMonthStart <= dayOfMonthEnd ? (cycleValue >= dayOfMonthStart && cycleValue <= dayOfMonthEnd) : (cycleValue >= dayOfMonthStart || cycleValue <= dayOfMonthEnd)) {
                        activityListByIdVos.add(activityListByIdVo);
                    }
                } else if (cycleType == 2) {
                    Map<String, Long> datePoor = DateTimeUtil.getDatePoor(dateStartTime, dateEndTime);
                    Long day = datePoor.get("day");
                    // A span of seven days or more covers every weekday, so the row is kept
                    // without checking cycleValue.
                    if (day >= 7) {
                        activityListByIdVos.add(activityListByIdVo);
                    } else if (day < 7) {
                        // Shorter spans compare cycleValue with the start and end weekday numbers,
                        // using equality when they are the same and the same wrap-around rule as
                        // the monthly case when start is later.
                        Integer startWeek = DateTimeUtil.getWeek(dateStartTime);
                        Integer endWeek = DateTimeUtil.getWeek(dateEndTime);
                        if (startWeek < endWeek) {
                            if (cycleValue >= startWeek && cycleValue <= endWeek) {
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        } else if (startWeek == endWeek) {
                            if (cycleValue == startWeek) {
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        } else {
                            if (cycleValue >= startWeek || cycleValue <= endWeek) {
                                activityListByIdVos.add(activityListByIdVo);
                            }
                        }
                    }
                }
            }
        }
        // 按状态排序
        Map<Integer, List<ActivityListByIdVo>> collect = activityListByIdVos.stream().collect(Collectors.groupingBy(a -> a.getStatus()));
        // Same 2, 1, 3 ordering as the unfiltered path, applied to the rows that passed the date
        // filter.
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
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        BeanUtils.copyProperties(mActivity, activityShopDto);
        activityShopDto.setActivityId(mActivity.getId());
        activityShopDto.setType(mActivity.getType());
        activityShopDto.setStatus(mActivity.getStatus().byteValue());
        activityShopDto.setActivityName(mActivity.getName());
        List<AdminUser> adminUserViews = ucAdminUserService.getByViewIds(mActivity.getAdminUserId());
        if (CollectionUtils.isNotEmpty(adminUserViews)) {
            // Uses the username field here, while the list shows nickname; "自动过期" is shown when no
            // admin matches.
            activityShopDto.setAdminUserName(adminUserViews.get(0).getUsername());
        } else {
            activityShopDto.setAdminUserName("自动过期");
        }
        // 处理自动过期
        if (activityShopDto.getStatus() == 2) {
            if (activityShopDto.getEndTime() != null) {
                Date endTime = activityShopDto.getEndTime();
                Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd HH:mm:ss");
                if (endTime.compareTo(nowTime) < 0) {
                    activityShopDto.setStatus(3);
                    mActivityMapper.updateStatus(activityShopDto.getActivityId(), 3, "系统过期失效", null);
                }
            }
        }
        // Shop ids are taken from the links in the order the mapper returns them.
        List<MActivityShopVo> mActivityShopVoList = mActivityShopMapper.getMActivityShop(activityId);
        // 当前门店Id列表
        List<Long> shopIds = mActivityShopVoList.stream().map(MActivityShopVo::getShopId).collect(Collectors.toList());
        activityShopDto.setShopIds(shopIds);
        activityShopDto.setMActivityShopVoList(mActivityShopVoList);
        return activityShopDto;
    }

    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        List<Long> shopIds = activityShopDto.getShopIds();
        MActivity activity = mActivityMapper.selectByPrimaryKey(activityShopDto.getActivityId());
        SeckillRule seckillRule = JSON.parseObject(activity.getRoles(), SeckillRule.class);
        shopIds.forEach(id -> {
            RedisClientUtil.del("SEC_KILL_STOCK_" + seckillRule.getGoodsId() + "_" + id);
            mActivityShopMapper.updateStatusByActivityIdAndShopId(activityShopDto.getActivityId(), id, -1);
        });
        // 从规则中移除下架门店的库存并更新数据库
        List<SeckillStock> seckillStock = seckillRule.getSeckillStock();
        List<SeckillStock> newList = new ArrayList<>();
        seckillStock.forEach(seckillStock1 -> {
            // Matching relies on Long.equals between the requested ids and each entry's shop id.
            if (!shopIds.contains(seckillStock1.getShopId())){
                newList.add(seckillStock1);
            }
        });
        seckillRule.setSeckillStock(newList);
        mActivityMapper.updateRules(activity.getId(), JSON.toJSONString(seckillRule));
    }

    @Override
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, Long activityId) {
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(currentActivityId);
        SeckillRule seckillRule = JSON.parseObject(mActivity.getRoles(), SeckillRule.class);
        mActivityMapper.updateStatus(currentActivityId, status, null, adminViewId);
        // The entity's status is updated in memory, so the cached activity JSON carries the new
        // status.
        mActivity.setStatus(status.byteValue());
        // 关闭活动关联所有门店
        if (status == -1) {
            // 活动门店关联关系逻辑删除
            mActivityShopMapper.updateStatusByActivityId(currentActivityId, -1, "");
        }
        //重置缓存
        delCache(seckillRule, mActivity);
        putInCacheSave(seckillRule, mActivity);

    }

    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        // Always returns null for this activity type.
        return null;
    }


    @Override
    public Map<String, Object> statisticalData(Long activityId) {
        // Adds the current time under "date" to the map from the order service, so that map must
        // accept puts.
        Map<String, Object> stringObjectMap = orderService.statisticalPromotionData(activityId);
        stringObjectMap.put("date",new Date());
        return stringObjectMap;
    }

    @Override
    public Result verification(Long activityId, List<String> skuBaseIds) {
        // Always returns null for this activity type.
        return null;
    }

    @Override
    public Result deleteRepeat(List<PreSaleCache> preSaleCacheList) {
        // Always returns null for this activity type.
        return null;
    }

    @Override
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name) {
        MActivity mActivity = mActivityMapper.selectByTypeAndTenantIdAndNameAndNotActivityId(activityType, tenantId, name, activityId);
        if (null != mActivity) {
            return new Result(ReturnCodeEnum.BUSINESS_ERROR, "名字重复！", "");
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }



    @Override
    public Result<List<MActivityGiftGoodsEntity>> activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        // Always returns null for this activity type.
        return null;
    }

    /**
     * Records the activity's rules, JSON object, name and times. The status is the type passed in:
     * 0 from the create path and 1 from the update path. adminUserId must parse as a Long, and the
     * admin must exist, since the nickname is read without a null check.
     */
    private void activitySnapShot(MActivity activity, String adminUserId, int type) {
        String rolesSnapshot = activity.getRoles();
        String jsonObjectSnapshot = activity.getJsonObject();
        AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(adminUserId));
        MActivitySnapshotEntity mActivitySnapshotEntity = new MActivitySnapshotEntity();
        mActivitySnapshotEntity.setViewId(SnowFlakeUtils.getId());
        mActivitySnapshotEntity.setActivityId(activity.getId());
        mActivitySnapshotEntity.setActivityType(activity.getType());
        mActivitySnapshotEntity.setJsonObject(jsonObjectSnapshot);
        mActivitySnapshotEntity.setRule(rolesSnapshot);
        mActivitySnapshotEntity.setAdminId(adminUserId);
        mActivitySnapshotEntity.setAdminName(adminUser.getNickname());
        mActivitySnapshotEntity.setStatus(type);
        mActivitySnapshotEntity.setName(activity.getName());
        mActivitySnapshotEntity.setStartTime(activity.getStartTime());
        mActivitySnapshotEntity.setEndTime(activity.getEndTime());
        mActivitySnapshotMapper.insertSelective(mActivitySnapshotEntity);

    }
}
