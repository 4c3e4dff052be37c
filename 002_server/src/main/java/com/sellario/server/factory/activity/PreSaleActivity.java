/*
 * Manages pre-sale activities. It saves each activity row with its shop links, and it mirrors
 * every pre-sale SKU into Redis under a per-SKU key that expires at the activity's end time. It
 * reads those keys back to find SKUs already held by another activity. saveActivity and
 * openRechargeActivity write the cache through putInCache; edits, closes and deleteRepeat remove
 * entries. The list and detail reads also switch status-2 activities whose end time has passed to
 * status 3, and write that change to the database.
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
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.domain.activity.PreSaleGoods;
import com.sellario.domain.activity.PreSaleRule;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.dto.ShopProportionDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.dao.mapper.MActivityGiveMapper;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.MActivityShopVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
 * 预售活动
 */
@Component("PreSaleActivity")
public class PreSaleActivity implements Activity, Serializable {

    private static final Logger log = LoggerFactory.getLogger(PreSaleActivity.class);

    /**
     * Prefix for the per-SKU Redis keys. A SKU maps to exactly one key, so only one activity's
     * entry for a SKU can be cached at a time, and the last write wins.
     */
    private static final String CACHE_KEY  = "PRE_SALE_ACTIVITY_";

    @Autowired
    private MActivityMapper mActivityMapper;

    @Autowired
    private MActivityGiveMapper mActivityGiveMapper;

    @Autowired
    private MActivityShopMapper mActivityShopMapper;

    /**
     * Remote services used to resolve admin names and the shops an admin may see.
     */
    @DubboReference
    private UcAdminUserService ucAdminUserService;

    /**
     * Used only by statisticalData.
     */
    @DubboReference
    private OrderService orderService;

    @DubboReference
    private UcAdminUserShopService ucAdminUserShopService;

    /**
     * Both branches force status 2 whatever the DTO carries. An update first clears the cache for
     * the previously stored SKUs and retires the old shop links. It then inserts fresh links and
     * recaches the SKUs from the submitted rules. The returned data is the activity id, either the
     * one passed in or the one produced by the insert.
     */
    @Override
    public Result saveActivity(ActivityShopDto activityShopDto) {
        MActivity activity = new MActivity();
        BeanUtils.copyProperties(activityShopDto,activity);

        Long activityId = activityShopDto.getActivityId();
        if (activityId != null){
            activity.setId(activityShopDto.getActivityId());
            activity.setStatus(new Byte("2"));
            // Read before the update, so the cache clearing below uses the previously saved rule's
            // SKU list. That removes keys for SKUs the edit drops, which would otherwise stay
            // cached until their old expiry.
            MActivity mActivity = mActivityMapper.selectByPrimaryKey(activity.getId());
            mActivityMapper.updateByPrimaryKeySelective(activity);
            //活动ID清除相对的缓存
            PreSaleRule preSaleRule = JSON.parseObject(mActivity.getRoles(), PreSaleRule.class);
            List<PreSaleGoods> preSaleGoodsList = preSaleRule.getPreSaleGoodsList();
            for (PreSaleGoods preSaleGoods : preSaleGoodsList) {
                RedisClientUtil.del(CACHE_KEY + preSaleGoods.getSkuId());
            }
            // Existing shop links are set to -1 so the links inserted below replace them rather
            // than adding to them.
            mActivityShopMapper.updateStatusByActivityId(activityShopDto.getActivityId(),-1,"");
        }else {
            activity.setStatus(new Byte("2"));
            mActivityMapper.insertSelective(activity);
            // For a new activity the id comes from the object after insertSelective; it is used
            // both for the shop links and for the result.
            activityId = activity.getId();
        }

        //保存活动与门店的关联数据
        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();
        List<ShopProportionDto> shopProportionDtoList = activityShopDto.getShopProportionDtoList();
        if (CollectionUtils.isNotEmpty(shopProportionDtoList)){
            // One entity instance is reused for every shop. Each pass overwrites every field it
            // sets and draws a new viewId before inserting, so rows do not share a viewId.
            shopProportionDtoList.forEach(shopProportionDto -> {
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
        // The rules come from the roles copied into activity from the DTO, not from the stored
        // row. The cache therefore reflects what was just submitted.
        PreSaleRule preSaleRule = JSON.parseObject(activity.getRoles(), PreSaleRule.class);
        putInCache(preSaleRule, activity);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activityId);
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize) {
        return null;
    }

    /**
     * 将预售活动信息放入缓存
     * @param preSaleRule
     * @param activity
     */
    private void putInCache(PreSaleRule preSaleRule, MActivity activity) {
        // The TTL is the whole seconds left until the activity ends. An end time 90,500 ms from
        // now gives 90, because the integer division truncates.
        Date endTime = activity.getEndTime();
        long secods = (endTime.getTime() - SystemClock.now())/1000;
        List<PreSaleGoods> preSaleGoodsList = preSaleRule.getPreSaleGoodsList();
        // Each entry merges the goods fields copied by BeanUtils with the rule's timing and start
        // type and the activity's id, name, times and jsonObject. It is stored as JSON under
        // CACHE_KEY plus the SKU id.
        for (PreSaleGoods preSaleGoods : preSaleGoodsList) {
            String skuId = preSaleGoods.getSkuId();
            PreSaleCache preSaleCache = new PreSaleCache();
            BeanUtils.copyProperties(preSaleGoods,preSaleCache);
            preSaleCache.setStartTime(preSaleRule.getStartTime());
            preSaleCache.setEndTime(preSaleRule.getEndTime());
            preSaleCache.setStartType(preSaleRule.getStartType());
            preSaleCache.setJsonObject(activity.getJsonObject());
            preSaleCache.setActivityStartTime(activity.getStartTime());
            preSaleCache.setActivityEndTime(activity.getEndTime());
            preSaleCache.setActivityId(activity.getId());
            preSaleCache.setIsAddPromotion(preSaleRule.getIsAddPromotion());
            preSaleCache.setActivityName(activity.getName());
            RedisClientUtil.set(CACHE_KEY + skuId, JSON.toJSONString(preSaleCache),secods);
        }
    }

    /**
     * 获取当前租户下预售活动
     * @param tenantId
     * @param activityType
     * @param status
     * @param startTime
     * @param endTime
     * @param selectText
     * @param shopId
     * @param vipType
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Long vipType, Integer pageIndex, Integer pageSize) {
        // Dates are normalized only when both bounds are non-blank.
        boolean flag = true;
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)){
            flag =false;
        }
        // selectType is unboxed here, so it must not be null. With type 2, both bounds are
        // reformatted to the start of their day before the query.
        if (selectType == 2 && flag){
            startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime, "yyyy-MM-dd")));
            endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
        }
        List<ActivityListByIdVo> activityListByIdVos = new ArrayList<>();
        List<ActivityListByIdVo> activityListByIdVosReturn = new ArrayList<>();

        Date dateStartTime = DateTimeUtil.parseTime(startTime, "yyyy-MM-dd");
        // The upper bound becomes the end of that day, so activities touching the last requested
        // day still match. It is null when endTime is blank.
        Date dateEndTime = StringUtils.isBlank(endTime) ? null : DateTimeUtil.getEndTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd"));

        String shopIdsStrByAdminUserId = ucAdminUserShopService.getShopIdsStrByAdminUserId(adminViewId);
        // A blank shop-id string means the admin has no shops, and an empty list is returned
        // before any query runs.
        if (!StringUtils.isNotBlank(shopIdsStrByAdminUserId)){
            return activityListByIdVos;
        }
        List<ActivityListByIdVo> noTimeActivityList = mActivityMapper.getNoTimeActivityForShopList(tenantId, activityType, selectType, status, startTime, endTime, selectText, shopIdsStrByAdminUserId);

        noTimeActivityList.forEach(activityListByIdVo -> {
            // adminUserId must be a numeric string for Long.parseLong. There is one remote lookup
            // per row, and a missing user falls back to the label "系统操作".
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(activityListByIdVo.getAdminUserId()));
            if(null != adminUser){
                activityListByIdVo.setAdminUserName(adminUser.getNickname());
            }else {
                activityListByIdVo.setAdminUserName("系统操作");
            }
        });

        // With no start time, every row from the query is returned after the expiry check, without
        // any date-overlap filtering.
        if(StringUtils.isEmpty(startTime)){
            for(ActivityListByIdVo activityListByIdVo : noTimeActivityList){
                // A status-2 row whose end time is earlier than now is set to 3, both in the
                // returned row and in the database.
                if(activityListByIdVo.getEndTime() != null && activityListByIdVo.getStatus() == 2){
                    Date endTime1 = activityListByIdVo.getEndTime();
                    // The current time is parsed with a seconds-precision pattern, so the
                    // comparison is made to the second.
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd HH:mm:ss");
                    if(endTime1.compareTo(nowTime) < 0){
                        activityListByIdVo.setStatus(3);
                        // 将修改状态提交到数据库
                        mActivityMapper.updateStatus(activityListByIdVo.getActivityId(), 3, "系统过期失效", null);
                    }
                }
            }
            // Rows are grouped by status and concatenated as 2, then 1, then 3. Rows with any
            // other status, such as -1, are dropped. For statuses [1, 3, 2, -1] the result is [2,
            // 1, 3], and rows inside a group keep the query order.
            Map<Integer, List<ActivityListByIdVo>> collect = noTimeActivityList.stream().collect(Collectors.groupingBy(activityListByIdVo -> activityListByIdVo.getStatus()));
            if (collect.containsKey(2)) {
                activityListByIdVosReturn.addAll(collect.get(2));
            }
            if (collect.containsKey(1)){
                activityListByIdVosReturn.addAll(collect.get(1));
            }
            if (collect.containsKey(3)){
                activityListByIdVosReturn.addAll(collect.get(3));
            }
            return activityListByIdVosReturn;
        }else {
            // The expiry update runs before the overlap filter, so rows outside the requested
            // range are still expired in the database.
            for (ActivityListByIdVo activityListByIdVo : noTimeActivityList) {
                if(activityListByIdVo.getEndTime() != null && activityListByIdVo.getStatus() == 2){
                    Date endTime1 = activityListByIdVo.getEndTime();
                    Date nowTime = DateTimeUtil.parseTime(SystemClock.now(), "yyyy-MM-dd HH:mm:ss");
                    if(endTime1.compareTo(nowTime) < 0){
                        activityListByIdVo.setStatus(3);
                        // 将修改状态提交到数据库
                        mActivityMapper.updateStatus(activityListByIdVo.getActivityId(), 3, "系统过期失效", null);
                    }
                }
                Date dbStartTime = activityListByIdVo.getStartTime();
                Date dbEndTime = activityListByIdVo.getEndTime();
                Boolean aBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbStartTime);
                Boolean bBoolean = DateTimeUtil.IsBetween(dateStartTime, dateEndTime, dbEndTime);
                // A row is kept if either of its endpoints lies in the requested range, or the
                // range start lies inside the row's own period. For example, a request for day 10
                // to day 20 and an activity running from day 5 to day 25 matches only through the
                // third test.
                if (aBoolean || bBoolean || DateTimeUtil.IsBetween(dbStartTime, dbEndTime, dateStartTime)) {
                    activityListByIdVos.add(activityListByIdVo);
                }
            }

            // Same 2, 1, 3 ordering as above, applied to the overlap-filtered rows; other statuses
            // are dropped.
            Map<Integer, List<ActivityListByIdVo>> collect = activityListByIdVos.stream().collect(Collectors.groupingBy(activityListByIdVo -> activityListByIdVo.getStatus()));
            if (collect.containsKey(2)) {
                activityListByIdVosReturn.addAll(collect.get(2));
            }
            if (collect.containsKey(1)) {
                activityListByIdVosReturn.addAll(collect.get(1));
            }
            if (collect.containsKey(3)) {
                activityListByIdVosReturn.addAll(collect.get(3));
            }
        }
        return activityListByIdVosReturn;
    }

    /**
     * 点击修改活动信息
     * @param activityId
     * @return
     */
    @Override
    public ActivityShopDto getActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        // An unknown activityId gives a null row, and copyProperties fails on a null source.
        BeanUtils.copyProperties(mActivity,activityShopDto);
        activityShopDto.setActivityId(mActivity.getId());
        activityShopDto.setType(mActivity.getType());
        activityShopDto.setStatus(mActivity.getStatus().byteValue());
        activityShopDto.setActivityName(mActivity.getName());
        // Only the first returned user's username is used. An empty result shows the label "自动过期".
        List<AdminUser> adminUserViews = ucAdminUserService.getByViewIds(mActivity.getAdminUserId());
        if (CollectionUtils.isNotEmpty(adminUserViews)) {
            activityShopDto.setAdminUserName(adminUserViews.get(0).getUsername());
        } else {
            activityShopDto.setAdminUserName("自动过期");
        }
        // The same expiry rule as the list views: a status-2 activity past its end time is
        // returned and stored as status 3.
        if (activityShopDto.getStatus() == 2 && activityShopDto.getEndTime() != null){
            Date endTime = activityShopDto.getEndTime();
            Date nowTime = DateTimeUtil.parseTime(SystemClock.now(),"yyyy-MM-dd HH:mm:ss");
            if (endTime.compareTo(nowTime) < 0){
                activityShopDto.setStatus(3);
                // 将修改状态提交到数据库
                mActivityMapper.updateStatus(activityShopDto.getActivityId(), 3, "系统过期失效", null);
            }
        }
        List<MActivityShopVo> mActivityShopVoList = mActivityShopMapper.getMActivityShop(activityId);
        // Shop ids are taken from the link rows in their returned order, and the full link rows
        // are returned alongside.
        List<Long> shopIds = mActivityShopVoList.stream().map(MActivityShopVo::getShopId).collect(Collectors.toList());
        activityShopDto.setShopIds(shopIds);
        activityShopDto.setMActivityShopVoList(mActivityShopVoList);

        return activityShopDto;
    }

    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        // Each listed shop's link to the activity is set to -1. The SKU cache is not touched, and
        // shopIds must not be null.
        List<Long> shopIds = activityShopDto.getShopIds();
        shopIds.forEach(id -> {
            mActivityShopMapper.updateStatusByActivityIdAndShopId(activityShopDto.getActivityId(),id,-1);
        });
    }

    /**
     * 开启或结束活动
     *
     * @param currentActivityId
     * @param status
     */
    @Override
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, Long activityId) {
        // Status 2 recaches every SKU from the stored rules, which also resets each TTL to the
        // time left until the end. Any other status deletes those SKU keys. The cache change
        // happens before the database status update.
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(currentActivityId);
        PreSaleRule preSaleRule = JSON.parseObject(mActivity.getRoles(), PreSaleRule.class);
        if (status == 2){
            putInCache(preSaleRule,mActivity);
        }else {
            List<PreSaleGoods> preSaleGoodsList = preSaleRule.getPreSaleGoodsList();
            for (PreSaleGoods preSaleGoods : preSaleGoodsList) {
                //key 为skuId
                String skuId = preSaleGoods.getSkuId();
                RedisClientUtil.del(CACHE_KEY + skuId);
            }
        }
        mActivityMapper.updateStatus(currentActivityId,status,null,adminViewId);
        // Only status -1 also retires every shop link of the activity.
        if (status == -1){
            mActivityShopMapper.updateStatusByActivityId(currentActivityId,-1,"");
        }
    }

    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        return null;
    }

    /**
     * 统计活动数据
     *
     * @param activityId
     * @return
     */
    @Override
    public Map<String,Object> statisticalData(Long activityId) {
        // The order service's map is extended with the current time under "date", so it must be a
        // non-null, mutable map.
        Map<String, Object> stringObjectMap = orderService.statisticalPromotionData(activityId);
        stringObjectMap.put("date", new Date());
        return stringObjectMap;
    }

    /**
     * 校验预售商品是否已存在于其他活动的缓存中
     * - 缓存以 【skuId】 为键存入 【json】 信息
     *  商品ID相同则重复
     * @param skuBaseIds
     * @param activityId
     * @return
     */
    @Override
    public Result verification (Long activityId,List<String> skuBaseIds){
        //活动具体信息
        List<String> ActivitySkuBaseIds = new ArrayList<>();
        // An activityId of -1 means no stored activity. Otherwise the stored rule's SKU ids are
        // collected, and they are used only when skuBaseIds is empty.
        if (activityId != -1){
            MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
            if (null != mActivity){
                PreSaleRule preSaleRule = JSON.parseObject(mActivity.getRoles(), PreSaleRule.class);
                List<PreSaleGoods> preSaleGoodsList = preSaleRule.getPreSaleGoodsList();
                for (PreSaleGoods preSaleGoods : preSaleGoodsList) {
                    ActivitySkuBaseIds.add(preSaleGoods.getSkuId());
                }
            }
        }
        List<PreSaleCache> preSaleCacheList = new ArrayList<>();
        // With no SKUs passed in, the cached entries for the activity's own stored SKUs are
        // returned, whichever activity now owns each key.
        if(skuBaseIds.isEmpty()) {
            for (String activitySkuBaseId : ActivitySkuBaseIds) {
                String s = RedisClientUtil.get(CACHE_KEY + activitySkuBaseId);
                if (StringUtils.isNotEmpty(s)){
                    PreSaleCache preSaleCache = JSON.parseObject(s, PreSaleCache.class);
                    preSaleCacheList.add(preSaleCache);
                }
            }
        }else {
            for (String skuBaseId : skuBaseIds) {
                String s = RedisClientUtil.get(CACHE_KEY + skuBaseId);
                if (StringUtils.isNotEmpty(s)){
                    PreSaleCache preSaleCache = JSON.parseObject(s, PreSaleCache.class);
                    Long activityId1 = preSaleCache.getActivityId();
                    // Only entries owned by a different activity count as conflicts. If SKU A is
                    // cached for activity 7 and B for activity 9, then checking A and B for
                    // activity 7 returns only B's entry. With -1, every cached entry found is
                    // returned.
                    if (activityId != -1){
                        if(!activityId1.equals(activityId)){
                            preSaleCacheList.add(preSaleCache);
                        }
                    }else {
                        preSaleCacheList.add(preSaleCache);
                    }
                }
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED,preSaleCacheList);
    }

    /**
     * 删除重复商品的预售缓存，并更新原活动的jsonObject
     * @param preSaleCacheList
     * @return
     */
    @Override
    public Result deleteRepeat(List<PreSaleCache> preSaleCacheList) {
        if (!preSaleCacheList.isEmpty()){
            // For each entry, the SKU key is removed and the entry's jsonObject is written back to
            // the activity that owned it. An entry whose activity row is missing makes the lookup
            // null and fails.
            for (PreSaleCache preSaleCache : preSaleCacheList) {
                String skuId = preSaleCache.getSkuId();
                RedisClientUtil.del(CACHE_KEY + skuId);
                MActivity mActivity = mActivityMapper.selectByPrimaryKey(preSaleCache.getActivityId());
                mActivity.setJsonObject(preSaleCache.getJsonObject());
                mActivityMapper.updateJsonObject(mActivity.getId(),preSaleCache.getJsonObject());
            }
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 校验活动名字唯一
     * @param tenantId
     * @param activityId
     * @param activityType
     * @param name
     * @return
     */
    @Override
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name){
        // activityId is passed to the mapper together with type, tenant and name. Any row it
        // returns counts as a duplicate and produces BUSINESS_ERROR with the message "名字重复！".
        MActivity mActivity = mActivityMapper.selectByTypeAndTenantIdAndNameAndNotActivityId(activityType, tenantId, name, activityId);
        if (null != mActivity){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR,"名字重复！","");
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 活动数据统计
     *
     * @param activityGiftDataDto
     * @return
     */
    @Override
    public Result activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        return null;
    }
}
