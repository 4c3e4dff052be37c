/*
 * Handles one kind of activity through the shared Activity interface: it saves an activity with
 * its goods rows and shop rows, reads it back with supplier prices added, changes its status,
 * totals its orders and reports SKUs already used by other activities of type 8. The activity,
 * goods-content and shop rows are held by three local services, while order lists and
 * product/supplier data come from remote Dubbo services. Each method stands alone and keeps no
 * state between calls, but the activity row must exist first, because its id is the key for the
 * goods and shop rows.
 */
package com.sellario.server.factory.activity;

import com.base.server.common.model.ActivityEntity;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityContentInfoDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.spuBase.SpuBaseEntity;
import com.sellario.productOrder.server.fixedResaleOrderInfo.FixedResaleOrderInfoService;
import com.sellario.productOrder.server.spuBase.SpuBaseService;
import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderInfoVo;
import com.sellario.productOrder.vo.spuBase.SupplierGoodsInfo;
import com.sellario.service.ActivityService;
import com.sellario.service.ActivityShopService;
import com.sellario.service.MActivityContentInfoService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.StringUtil;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.MActivityContentInfoVo;
import com.sellario.vo.MActivityShopVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预售商品
 */
@Component("FixedResaleActivity")
public class FixedResaleActivity implements Activity, Serializable {

    private static final Logger log = LoggerFactory.getLogger(FixedResaleActivity.class);

    /**
     * Main activity table access: creates the activity row, reads it by id and updates its status;
     * almost every method here starts from it.
     */
    @Autowired
    private ActivityService activityService;

    /**
     * Goods rows of an activity, one per SKU, read and written by activity id.
     */
    @Autowired
    private MActivityContentInfoService mActivityContentInfoService;

    /**
     * Shop rows that link an activity to the shops it runs in.
     */
    @Autowired
    private ActivityShopService mActivityShopService;

    @DubboReference
    private UcAdminUserService ucAdminUserService;

    /**
     * Remote service that gives the order list for an activity, which both statistics methods
     * total up.
     */
    @DubboReference
    private FixedResaleOrderInfoService fixedResaleOrderInfoService;

    /**
     * Remote product service, used only by getActivity to find the supplier of each SPU and the
     * supplier price of each SKU.
     */
    @DubboReference
    private SpuBaseService spuBaseService;

    @Override
    @Transactional
    public Result saveActivity(ActivityShopDto activityShopDto) {
        // Both input lists are checked before anything is written, so a request with no goods or
        // no shops leaves no activity row behind.
        List<MActivityContentInfoDto> mActivityContentInfoDtoList = activityShopDto.getMActivityGoodsInfoDtoList();
        if(CollectionUtils.isEmpty(mActivityContentInfoDtoList)){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"入参商品信息有误！！！","入参商品信息有误！！！");
        }

        List<Long> shopIdList = activityShopDto.getShopIds();
        if(CollectionUtils.isEmpty(shopIdList)){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"入参店铺信息有误！！！","入参店铺信息有误！！！");
        }

        // The activity row is written first because its generated id is needed as the foreign key
        // for the goods and shop rows below.
        Long activityId = activityService.saveMActivity(activityShopDto);

        Result<String> batchMActivityContentInfoResult = mActivityContentInfoService.batchMActivityContentInfo(activityId,mActivityContentInfoDtoList);
        if(!ReturnCodeEnum.SUCCEED.getValue().equals(batchMActivityContentInfoResult.getCode())){
            // If a child insert fails, the activity is marked with status -1 and its id is still
            // returned to the caller in the error result.
            activityService.updateStatus(activityId,(byte)-1);
            return new Result(ReturnCodeEnum.ERROR.getValue(),"保存活动商品信息失败！！！",activityId);
        }
        Result<String> batchMActivityShopInfoResult = mActivityShopService.batchMActivityShopInfo(activityId,shopIdList);
        if(!ReturnCodeEnum.SUCCEED.getValue().equals(batchMActivityShopInfoResult.getCode())){
            activityService.updateStatus(activityId,(byte)-1);
            return new Result(ReturnCodeEnum.ERROR.getValue(),"保存活动店铺信息失败！！！",activityId);
        }

        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),activityId);
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize) {
        // This overload always passes 0 as selectType and does no date normalising; with a null
        // tenant or activity type it returns an empty list and makes no query.
        if(!Objects.isNull(tenantId) && !Objects.isNull(activityType)){
            return activityService.findMActivity(tenantId,activityType,status,type,0,startTime,endTime,selectText);
        }
        return new ArrayList<>();
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Long vipType, Integer pageIndex, Integer pageSize) {
        if(!Objects.isNull(tenantId) && !Objects.isNull(activityType)){

            boolean flag = true;

            // Date handling is only turned on when both bounds are given, so one missing bound
            // sends the raw strings through unchanged.
            if(StringUtils.isBlank(startTime)||StringUtils.isBlank(endTime)){
                flag =  false;
            }

            // For selectType 2, each bound is parsed as a yyyy-MM-dd date and then reformatted as
            // the start of that day. The end bound is also moved to the start of its day, not the
            // end.
            if(selectType==2&&flag){
                startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime,"yyyy-MM-dd")));
                endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime,"yyyy-MM-dd")));
            }
            return activityService.findMActivity(tenantId,activityType,status,type,selectType,startTime,endTime,selectText);
        }
        return new ArrayList<>();
    }

    @Override
    public ActivityShopDto getActivity(Long activityId) {
        // An empty DTO, not null, is returned when the activity does not exist, so callers have to
        // check its fields.
        ActivityShopDto activityShopDto = new ActivityShopDto();
        /*查询活动信息*/
        GetActivityVo activityVo = activityService.getActivityVo(activityId);
        if(Objects.isNull(activityVo)){
            return activityShopDto;
        }

        BeanUtils.copyProperties(activityVo,activityShopDto);
        // 存活的话，不依赖保存状态
        if (activityVo.getStatus() != 2) {
            activityShopDto.setStatus(activityVo.getActivityStatus().equals(2)? 2 : 1);
        }
        // 表示被删除
        if (activityVo.getStatus() == 2) {
            activityShopDto.setStatus(3);
        }
        activityShopDto.setActivityId(activityVo.getId());
        activityShopDto.setActivityName(activityVo.getName());
        String actualBalancePayDayName = MActivity.getActualBalancePayDayName(activityVo.getActualBalancePayDay());
        activityShopDto.setActualBalancePayDayName(actualBalancePayDayName);

        /*查询活动商品信息*/
        List<MActivityContentInfoVo> mActivityContentInfoVoList = mActivityContentInfoService.getListByActivityIdOrActivityGoodsStatus(activityId,1);
        if (!CollectionUtils.isEmpty(mActivityContentInfoVoList)) {
            // spu限定范围
            Set<String> spuBaseViewIdList = new HashSet<>(mActivityContentInfoVoList.size());
            List<String> skuBaseViewIdList = new ArrayList<>(mActivityContentInfoVoList.size());
            for (MActivityContentInfoVo mActivityContentInfoVo : mActivityContentInfoVoList) {
                spuBaseViewIdList.add(mActivityContentInfoVo.getSpuBaseViewId());
                skuBaseViewIdList.add(mActivityContentInfoVo.getSkuBaseViewId());
            }
            // 获取商品信息
            List<SpuBaseEntity> spuBaseEntityList = spuBaseService.getByViewIdList(new ArrayList<>(spuBaseViewIdList));
            // 获取供应商信息
            List<String> supplierViewIdList = spuBaseEntityList.stream().distinct().map(x -> x.getSupplierViewId()).collect(Collectors.toList());

            // 获取供应商商品
            List<SupplierGoodsInfo> supplierGoodsInfoList = spuBaseService.getSupplierBySupplierViewIdListAndSkuViewIdList(supplierViewIdList, skuBaseViewIdList);
            // Supplier goods are indexed by SKU id. Collectors.toMap throws IllegalStateException
            // if two entries share a SKU id, so the remote lookup must return at most one entry
            // per SKU.
            Map<String, SupplierGoodsInfo> supplierGoodsInfoMap = supplierGoodsInfoList.stream().collect(Collectors.toMap(x -> x.getSkuViewId(), x -> x));
            for (MActivityContentInfoVo mActivityContentInfoVo : mActivityContentInfoVoList) {
                SupplierGoodsInfo supplierGoodsInfo = supplierGoodsInfoMap.get(mActivityContentInfoVo.getSkuBaseViewId());
                // Each row starts at zero, so a SKU with no supplier entry shows a supplier price
                // of 0. When there is a match, its price goes through String.valueOf to build an
                // exact BigDecimal from the text.
                mActivityContentInfoVo.setSupplierPrice(BigDecimal.ZERO);
                if (!Objects.isNull(supplierGoodsInfo)) {
                    mActivityContentInfoVo.setSupplierPrice(new BigDecimal(String.valueOf(supplierGoodsInfo.getSupplierPrice())));
                }
            }
        }
        activityShopDto.setMActivityContentInfoVoList(mActivityContentInfoVoList);

        /*线下活动信息*/
        List<MActivityShopVo> mActivityShopVoList = mActivityShopService.getMActivityShopVoByActivityId(activityId);
        // As above, distinct() works on the shop view objects, so shop ids are only unique if
        // those objects are.
        List<Long> shopIdList = mActivityShopVoList.stream().distinct().map(x -> x.getShopId()).collect(Collectors.toList());
        activityShopDto.setShopIds(shopIdList);
        activityShopDto.setOffLineShops(mActivityShopVoList);

        return activityShopDto;
    }

    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        Long activityId = activityShopDto.getActivityId();
        List<Long> shopIdList = activityShopDto.getShopIds();
        // Each listed shop's link to the activity gets status -1 by its own update call; a null
        // activity id or an empty shop list does nothing.
        if(Objects.isNull(activityId) || CollectionUtils.isEmpty(shopIdList)){
            return;
        }
        shopIdList.forEach(id->{
            mActivityShopService.updateStatusByActivityIdAndShopId(activityShopDto.getActivityId(),id,-1);
        });
    }

    @Override
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, Long activityId) {
        // Returns quietly on missing input or an unknown activity, so the caller gets no sign that
        // nothing changed.
        if(Objects.isNull(currentActivityId) || Objects.isNull(status) || Objects.isNull(adminViewId)){
            return;
        }
        /*查询活动信息*/
        GetActivityVo activityVo = activityService.getActivityVo(currentActivityId);
        if(Objects.isNull(activityVo)){
            return;
        }
        // The branches are checked in order. A stored status of 2 wins over the requested status
        // and calls updateActivityStatus with 1, passing the requested status last. Otherwise a
        // request of -1 sets the activity to -1 and all its goods rows to 9. Any other value goes
        // to updateStatusByIdAndAdminUserId.
        if(activityVo.getStatus() == 2){
            Result result = activityService.updateActivityStatus(currentActivityId, 1, adminViewId, status);
            log.info("updateStatusByIdAndAdminUserId 修改活动状态结果集：{}", result);
            return;
        }
        // Unboxing: a non-null status is compared by value here, and the null case was already
        // returned above.
        if(status == -1){
            activityService.updateActivityStatus(currentActivityId,status, adminViewId, status);
            /*修改活动商品状态*/
            mActivityContentInfoService.batchUpdateMActivityContentInfoStatusByActivityId(currentActivityId, 9);
            return;
        }
        Result result = activityService.updateStatusByIdAndAdminUserId(currentActivityId,status, adminViewId);
        log.info("updateStatusByIdAndAdminUserId 修改活动状态结果集：{}", result);
    }

    /**
     * 查询活动累计数据
     * @param tenantId
     * @param activityId
     * @return
     */
    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        FindCumulativeDataVo findCumulativeDataVo = new FindCumulativeDataVo();
        // An empty result object, with no setters called, is returned for missing ids, an unknown
        // activity or an activity with no orders.
        if(Objects.isNull(tenantId) || Objects.isNull(activityId)){
            return findCumulativeDataVo;
        }
        /*查询活动信息*/
        GetActivityVo activityVo = activityService.getActivityVo(activityId);
        if(Objects.isNull(activityVo)){
            return findCumulativeDataVo;
        }
        List<FixedResaleOrderInfoVo> fixedResaleOrderInfoVoList = fixedResaleOrderInfoService.getListByActivityId(String.valueOf(activityVo.getId()));
        // This early return on an empty list also keeps the average-price division below from
        // dividing by zero.
        if(CollectionUtils.isEmpty(fixedResaleOrderInfoVoList)) return findCumulativeDataVo;

        Integer orderTotal = fixedResaleOrderInfoVoList.size();

        // Orders whose fixed-resale status is 2 are counted as not yet paid in full.
        Integer notPayFinalPriceCount = (int) fixedResaleOrderInfoVoList.stream().filter(x -> x.getFixedResaleOrderStatus() == 2).count();

        BigDecimal actualPayDepositPrice = BigDecimal.ZERO;
        BigDecimal orderTotalPrice = BigDecimal.ZERO;
        for (FixedResaleOrderInfoVo fixedResaleOrderInfoVo : fixedResaleOrderInfoVoList) {
            // The deposit total adds only deposits, while the order total adds deposit plus final
            // price for every order, including unpaid ones.
            actualPayDepositPrice = actualPayDepositPrice.add(fixedResaleOrderInfoVo.getDepositPrice());

            orderTotalPrice = orderTotalPrice.add(fixedResaleOrderInfoVo.getDepositPrice().add(fixedResaleOrderInfoVo.getFinalPrice()));
        }
        // 单价
        BigDecimal unitPrice = orderTotalPrice.divide(new BigDecimal(String.valueOf(orderTotal)), 2, BigDecimal.ROUND_HALF_UP);

        findCumulativeDataVo.setOrderTotal(orderTotal);
        findCumulativeDataVo.setNotPayFinalPriceCount(notPayFinalPriceCount);
        findCumulativeDataVo.setActualPayDepositPrice(actualPayDepositPrice);
        findCumulativeDataVo.setOrderTotalPrice(orderTotalPrice);
        findCumulativeDataVo.setUnitPrice(unitPrice);
        return findCumulativeDataVo;
    }

    @Override
    public Map<String, Object> statisticalData(Long activityId) {
        // Every key is first set to 0 and date to the time of the call, so callers always get the
        // same set of keys. On early returns these zeros are what they receive, and userTotal
        // stays 0 in every case.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("userTotal", 0);
        resultMap.put("orderTotal", 0);
        resultMap.put("notPayFinalPriceCount", 0);
        resultMap.put("actualPayDepositPrice", 0);
        resultMap.put("orderTotalPrice", 0);
        resultMap.put("unitPrice", 0);
        resultMap.put("date", new Date());

        if(Objects.isNull(activityId)){
            return resultMap;
        }
        /*查询活动信息*/
        GetActivityVo activityVo = activityService.getActivityVo(activityId);
        if(Objects.isNull(activityVo)){
            return resultMap;
        }
        // The figures are worked out the same way as in findCumulativeData, but they go into a map
        // instead of a value object.
        List<FixedResaleOrderInfoVo> fixedResaleOrderInfoVoList = fixedResaleOrderInfoService.getListByActivityId(String.valueOf(activityVo.getId()));
        if(CollectionUtils.isEmpty(fixedResaleOrderInfoVoList)) return resultMap;

        Integer orderTotal = fixedResaleOrderInfoVoList.size();

        Integer notPayFinalPriceCount = (int) fixedResaleOrderInfoVoList.stream().filter(x -> x.getFixedResaleOrderStatus() == 2).count();

        BigDecimal actualPayDepositPrice = BigDecimal.ZERO;
        BigDecimal orderTotalPrice = BigDecimal.ZERO;
        for (FixedResaleOrderInfoVo fixedResaleOrderInfoVo : fixedResaleOrderInfoVoList) {
            actualPayDepositPrice = actualPayDepositPrice.add(fixedResaleOrderInfoVo.getDepositPrice());

            orderTotalPrice = orderTotalPrice.add(fixedResaleOrderInfoVo.getDepositPrice().add(fixedResaleOrderInfoVo.getFinalPrice()));
        }
        // 单价
        BigDecimal unitPrice = orderTotalPrice.divide(new BigDecimal(String.valueOf(orderTotal)), 2, BigDecimal.ROUND_HALF_UP);

        resultMap.put("userTotal", 0);
        resultMap.put("orderTotal", orderTotal);
        resultMap.put("notPayFinalPriceCount", notPayFinalPriceCount);
        resultMap.put("actualPayDepositPrice", actualPayDepositPrice);
        resultMap.put("orderTotalPrice", orderTotalPrice);
        resultMap.put("unitPrice", unitPrice);
        return resultMap;
    }

    /**
     * 校验活动的互斥性
     * @param activityId       活动ID
     * @param skuBaseIds
     * @return
     */
    @Override
    public Result verification(Long activityId, List<String> skuBaseIds) {
        // The same list object is returned in every branch, so an empty list means either bad
        // input or no conflict. Only the result code tells the two apart.
        List<PreSaleCache> preSaleCacheList = new ArrayList<>();
        if(Objects.isNull(activityId) || CollectionUtils.isEmpty(skuBaseIds)){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"入参信息有误！！！",preSaleCacheList);
        }
        // 查询是否存在其他相同活动类型的活动
        List<MActivityContentInfoVo> mActivityContentInfoVoList = mActivityContentInfoService.getMActivityContentInfoVoListByActivitySkuBaseViewIdList(8,skuBaseIds);
        // 没有就直接返回
        if(CollectionUtils.isEmpty(mActivityContentInfoVoList)) return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),preSaleCacheList);

        // 去重
        List<Long> activityIdList = mActivityContentInfoVoList.stream().filter(x -> !x.getActivityId().equals(activityId)).distinct().map(x -> x.getActivityId()).collect(Collectors.toList());
        // 可能存在关联的活动是传进来的
        if(CollectionUtils.isEmpty(activityIdList)) return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),preSaleCacheList);

        // 获取全部活动信息
        List<MActivity> mActivityList = activityService.getListByActivityIdList(activityIdList);
        // Activities are indexed by id, so any duplicate ids returned by getListByActivityIdList
        // would make toMap throw.
        Map<Long, MActivity> mActivityMap = mActivityList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));

        // One entry is built per clashing goods row, so another activity that shares three SKUs
        // gives three entries. Rows whose activity has no entry in the map are skipped, and that
        // includes rows of activityId, because it was left out of the lookup.
        for (MActivityContentInfoVo mActivityContentInfoVo : mActivityContentInfoVoList) {
            PreSaleCache preSaleCache = new PreSaleCache();

            MActivity mActivity = mActivityMap.get(mActivityContentInfoVo.getActivityId());
            if(Objects.isNull(mActivity)) continue;

            preSaleCache.setActivityId(mActivity.getId());
            preSaleCache.setActivityName(mActivity.getName());
            preSaleCache.setPrice(mActivityContentInfoVo.getSalePrice());

            preSaleCache.setSkuId(mActivityContentInfoVo.getSkuBaseViewId());
            preSaleCache.setSkuPic(mActivityContentInfoVo.getImageUrl());
            preSaleCache.setSkuName(mActivityContentInfoVo.getName());
            preSaleCacheList.add(preSaleCache);
        }
        // The code is SUCCEED even when conflicts are found, so callers must check whether the
        // returned list is empty.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),preSaleCacheList);
    }

    @Override
    public Result deleteRepeat(List<PreSaleCache> preSaleCacheList) {
        return null;
    }

    @Override
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name) {
        // activityId is not used in the lookup, so an activity being edited matches its own
        // current name.
        if(Objects.isNull(tenantId) || Objects.isNull(activityType) || StringUtil.isBlank(name)){
            return new Result(ReturnCodeEnum.ERROR.getValue(),"入参信息有误！！！","入参信息有误！！！");
        }
        ActivityEntity activityEntity = activityService.getActivityByTenantIdAndNameAndActivityType(tenantId,name,activityType);
        // The data flag is true when no activity in the tenant has this name and type, so true
        // means the name is free to use.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),Objects.isNull(activityEntity));
    }

    @Override
    public Result activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        return null;
    }
}
