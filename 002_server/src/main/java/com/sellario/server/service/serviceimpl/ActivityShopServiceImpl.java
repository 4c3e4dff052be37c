/*
 * Serves per-shop activity records for a tenant. It reports whether a shop has an activity, counts
 * activities per type, checks that a shop belongs to an activity, and keeps an activity's shop
 * rows in step with a given shop list. Row reads and writes go through MActivityShopMapper, and
 * MActivityMapper supplies the per-type activity counts. Shop data, channel ids and city names
 * come from the remote BaseShopService and BaseCityService, and activity details come from
 * ActivityService. Shops dropped from an activity are not deleted: their rows get status -1,
 * matched by view id.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.model.City;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseCityService;
import com.base.server.common.service.BaseShopService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.service.ActivityService;
import com.sellario.service.ActivityShopService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListShopTotalVO;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.MActivityShopVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean and as a Dubbo service, so local injection and remote callers
 * reach the same implementation.
 */
@Service
@DubboService
public class ActivityShopServiceImpl implements ActivityShopService {
    private static final Logger log = LoggerFactory.getLogger(ActivityShopServiceImpl.class);

    @Autowired
    private MActivityShopMapper mActivityShopMapper;

    @Autowired
    private MActivityMapper mActivityMapper;

    @Autowired
    private ActivityService activityService;

    @DubboReference
    private BaseShopService baseShopService;

    @DubboReference
    private BaseCityService baseCityService;

    /**
     * Turns the mapper's row count into a flag: any positive count gives 1 and anything else gives
     * 2. For example, a count of 3 returns 1 and a count of 0 returns 2.
     */
    public Result hasActivity(String shopId, Integer activityType) {

        Integer count = mActivityShopMapper.hasActivity(shopId, activityType);
        Integer data;
        if (count > 0) {
            data = 1;
        } else {
            data = 2;
        }
        return new Result(ReturnCodeEnum.SUCCEED, data);

    }

    /**
     * Returns one entry per activity type, in the fixed order 3, 4, 5, 6, 7, 8, 9, 10. Type 3
     * counts shops with an ongoing activity. Types 4 and 5 come from the tenant-wide grouped
     * count, and the others come from separate per-type mapper queries.
     */
    public Result getActivityListShopTotal(Long tenantId) {
        List<ActivityListShopTotalVO> activityListShopTotalVOS = new ArrayList<>();


        Integer ongoingTotal = mActivityShopMapper.getTopActivityShopTotalOngoing(tenantId, 3);

        ActivityListShopTotalVO activityListShopTotalVO = new ActivityListShopTotalVO();
        activityListShopTotalVO.setActivityType(3);
        activityListShopTotalVO.setTotal(Long.valueOf(ongoingTotal));
        activityListShopTotalVOS.add(activityListShopTotalVO);

        // The grouped query returns rows tagged by activity type, and only the first row found for
        // each type is used below.
        List<ActivityListShopTotalVO> activityListShopTotalVOList = mActivityMapper.getAllActivityCount(tenantId);
        List<ActivityListShopTotalVO> activityListRechargeList = null;
        List<ActivityListShopTotalVO> activityListCouponList = null;

        if (null != activityListShopTotalVOList && activityListShopTotalVOList.size() > 0) {

            activityListRechargeList = activityListShopTotalVOList
                    .stream()
                    .filter(x -> x.getActivityType() == 4)
                    .collect(Collectors.toList());

            activityListCouponList = activityListShopTotalVOList
                    .stream()
                    .filter(x -> x.getActivityType() == 5)
                    .collect(Collectors.toList());
        }

        ActivityListShopTotalVO activityListShopTotal = new ActivityListShopTotalVO();
        // If no row is found for type 4, an entry with total 0 is still added. This keeps a type 4
        // entry in the list even for a tenant with no such activities.
        if (activityListRechargeList != null && activityListRechargeList.size() > 0) {
            activityListShopTotal.setActivityType(4);
            activityListShopTotal.setTotal(activityListRechargeList.get(0).getTotal());
        } else {
            activityListShopTotal.setActivityType(4);
            activityListShopTotal.setTotal(0L);
        }
        activityListShopTotalVOS.add(activityListShopTotal);

        ActivityListShopTotalVO activityListShopTotalVO1 = new ActivityListShopTotalVO();
        // Same rule for type 5: a missing row becomes an entry with total 0 rather than being left
        // out.
        if (activityListCouponList != null && activityListCouponList.size() > 0) {
            activityListShopTotalVO1.setActivityType(5);
            activityListShopTotalVO1.setTotal(activityListCouponList.get(0).getTotal());
        } else {
            activityListShopTotalVO1.setActivityType(5);
            activityListShopTotalVO1.setTotal(0L);
        }
        activityListShopTotalVOS.add(activityListShopTotalVO1);

        //解决方案活动
        ActivityListShopTotalVO activityListShopTotalVO2=mActivityMapper.getonGoingActivityByTenantIdAndType(tenantId,6);
        activityListShopTotalVOS.add(activityListShopTotalVO2);

        //计次卡销售活动
        ActivityListShopTotalVO activityListShopTotalVO3=mActivityMapper.getonGoingActivityByTenantIdAndType(tenantId,7);
        activityListShopTotalVOS.add(activityListShopTotalVO3);

        //计次卡固定销售活动
        ActivityListShopTotalVO activityListShopTotalVO4=mActivityMapper.getFixedResaleActivityCountByTenantIdAndType(tenantId,8);
        activityListShopTotalVOS.add(activityListShopTotalVO4);
        //将计次卡活动数量合并
        for (ActivityListShopTotalVO listShopTotalVO : activityListShopTotalVOS) {
            if (listShopTotalVO.getActivityType().equals(7)){
                listShopTotalVO.setTotal(activityListShopTotalVO4.getTotal() + listShopTotalVO.getTotal());
            }
        }


        //优惠续费活动
        ActivityListShopTotalVO activityListShopTotalVO5=mActivityMapper.getExtensionActivityCountByTenantIdAndType(tenantId,9);
        activityListShopTotalVOS.add(activityListShopTotalVO5);

        //裂变分享活动(客户分享)
        ActivityListShopTotalVO activityListShopTotalVO6=mActivityMapper.getonGoingActivityByTenantIdAndType(tenantId,10);
        activityListShopTotalVOS.add(activityListShopTotalVO6);


        return new Result(ReturnCodeEnum.SUCCEED, activityListShopTotalVOS);
    }

    /**
     * Splits a tenant's shops in the fixed channel into three groups by the given activity type:
     * ongoing, not yet begun, and the rest.
     */
    public Result getTopActivityShopTotal(Long tenantId, Integer activityType) {
        List<Shop> shopList = baseShopService.getByTenantIdAndChannelId(tenantId, GeeCakeConstant.SWEET_STREET_ID);
        Integer allTotal = shopList.size();

        Integer ongoingTotal = mActivityShopMapper.getTopActivityShopTotalOngoing(tenantId, activityType);
        Integer notBeginTotal = mActivityShopMapper.getTopActivityShopTotalNotBegin(tenantId, activityType);
        // The remainder is derived, not queried. With 10 shops, 4 ongoing and 2 not begun,
        // noActivityTotal is 10 - 4 - 2 = 4.
        Integer noActivityTotal = allTotal - ongoingTotal - notBeginTotal;

        // Callers read the four counts by these string keys from an untyped map.
        Map resultMap = new HashMap<>(4);
        resultMap.put("allTotal", allTotal);
        resultMap.put("ongoingTotal", ongoingTotal);
        resultMap.put("notBeginTotal", notBeginTotal);
        resultMap.put("noActivityTotal", noActivityTotal);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    @Override
    public List<MActivityShopEntity> getOnIngByShopId(Long shopId,Integer type){
        return mActivityShopMapper.getOningByShopId(shopId,type);
    }

    /**
     * A null id returns an empty list without querying.
     */
    public List<MActivityShopEntity> getByActivityId(Long activityId) {
        if (Objects.isNull(activityId)) {
            return new ArrayList<>();
        }

        return mActivityShopMapper.getByActivityId(activityId);
    }

    /**
     * Checks the inputs, then that the activity has shop rows, then that one of them matches the
     * shop. Each failing step returns ERROR with its own message, and success carries "成功" as
     * data.
     */
    public Result<String> validityActivityIsIncludeShop(Long activityId, Long shopId) {
        if (Objects.isNull(activityId) || Objects.isNull(shopId)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "参数信息有误！！！", "参数信息有误！！！");
        }
        List<MActivityShopEntity> mActivityShopEntityList = mActivityShopMapper.getByActivityId(activityId);
        if (CollectionUtils.isEmpty(mActivityShopEntityList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "活动店铺信息有误！！！", "活动店铺信息有误！！！");
        }

        // Long.equals compares values, so ids from different boxed instances still match.
        List<MActivityShopEntity> mActivityShopEntities = mActivityShopEntityList.parallelStream().filter(x -> x.getShopId().equals(shopId)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(mActivityShopEntities)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "当前门店对应活动信息有误！！！", shopId + "当前门店对应活动信息有误！！！" + activityId);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");

    }

    public List<MActivityShopVo> getListByActivityIdList(List<Long> activityIdList) {
        List<MActivityShopVo> mActivityShopVoList = new ArrayList<>();
        if (CollectionUtils.isEmpty(activityIdList)) {
            return mActivityShopVoList;
        }
        List<MActivityShopEntity> mActivityShopEntityList = mActivityShopMapper.getByActivityIdList(activityIdList);
        if (CollectionUtils.isEmpty(mActivityShopEntityList)) {
            return mActivityShopVoList;
        }

        for (MActivityShopEntity activityShopEntity : mActivityShopEntityList) {
            MActivityShopVo mActivityShopVo = new MActivityShopVo();
            BeanUtils.copyProperties(activityShopEntity, mActivityShopVo);
            mActivityShopVoList.add(mActivityShopVo);
        }
        return mActivityShopVoList;
    }

    /**
     * Makes the activity's shop rows match shopIdList. Requested shops that have no row get a new
     * row, existing rows for requested shops are left as they are, and rows for shops no longer
     * requested get status -1.
     */
    @Override
    public Result<String> batchMActivityShopInfo(Long activityId, List<Long> shopIdList) {
        if (Objects.isNull(activityId) || CollectionUtils.isEmpty(shopIdList)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "batchMActivityShopInfo 入参参数有误！！！", "入参参数有误！！！");
        }
        GetActivityVo activityVo = activityService.getActivityVo(activityId);
        if (Objects.isNull(activityVo)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "活动信息有误！！！", activityId + "活动信息有误！！！");
        }

        // Only the first shop is looked up, and its channel id is written on every row inserted
        // below.
        Shop shop = baseShopService.getById(shopIdList.get(0));
        if (Objects.isNull(shop)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "店铺信息有误！！！", activityId + "店铺信息有误！！！");
        }

        List<MActivityShopEntity> mActivityShopEntityList = mActivityShopMapper.getMActivityShopByActivityId(activityId);
        //转换成MAP
        Map<Long, MActivityShopEntity> mActivityShopVoMap = mActivityShopEntityList.stream().collect(Collectors.toMap(x -> x.getShopId(), x -> x));
        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();

        // Shops that already have a row are removed from the map, so the map ends up holding only
        // dropped shops. For example, existing {A, B} and request [B, C] keeps B, inserts C and
        // leaves A in the map.
        for (Long shopId : shopIdList) {
            MActivityShopEntity activityShopEntity = mActivityShopVoMap.get(shopId);
            if (Objects.nonNull(activityShopEntity)) {
                mActivityShopVoMap.remove(shopId);
                continue;
            }
            //根据店铺信息添加新的数据信息
            Long viewId = UniqueKeyGenerator.generateViewId();
            mActivityShopEntity.setViewId(viewId);
            mActivityShopEntity.setStatus(1L);
            mActivityShopEntity.setActivityId(activityId);
            mActivityShopEntity.setTenantId(activityVo.getTenantId());
            mActivityShopEntity.setShopId(shopId);
            mActivityShopEntity.setActivityType(activityVo.getType());
            mActivityShopEntity.setChannelId(Long.valueOf(shop.getChannelId()));
            mActivityShopMapper.insert(mActivityShopEntity);
        }
        // The rows left over belong to shops missing from the request, and they are marked -1 in
        // one batch by view id.
        if (CollectionUtils.isNotEmpty(mActivityShopVoMap.keySet())) {
            List<String> viewIdList = mActivityShopVoMap.values().stream().map(x -> String.valueOf(x.getViewId())).collect(Collectors.toList());

            mActivityShopMapper.batchMActivityShopStatusByViewList(viewIdList, -1);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    @Override
    public List<MActivityShopVo> getMActivityShopVoByActivityId(Long activityId) {
        List<MActivityShopVo> mActivityShopVoList = new ArrayList<>();

        if (Objects.isNull(activityId)) {
            return mActivityShopVoList;
        }
        List<MActivityShopEntity> mActivityShopEntityList = mActivityShopMapper.getMActivityShopByActivityId(activityId);
        if (CollectionUtils.isEmpty(mActivityShopEntityList)) {
            return mActivityShopVoList;
        }

        List<Long> shopIdList = mActivityShopEntityList.stream().distinct().map(x -> x.getShopId()).collect(Collectors.toList());
        List<Shop> shopList = baseShopService.getByShopIds(shopIdList);
        // Shops are indexed by id so that each activity row can find its shop directly.
        Map<Long, Shop> shopMap = shopList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));

        List<Integer> cityIdList = shopList.stream().distinct().map(x -> x.getCity()).collect(Collectors.toList());
        List<City> cityList = baseCityService.getByIdList(cityIdList);
        // City ids are Long keys here, so the shop's city value is converted with Long.valueOf at
        // lookup time. Mismatched key types would make every lookup return null.
        Map<Long, City> cityMap = cityList.stream().collect(Collectors.toMap(x -> x.getId(), x -> x));

        for (MActivityShopEntity activityShopEntity : mActivityShopEntityList) {
            MActivityShopVo mActivityShopVo = new MActivityShopVo();
            BeanUtils.copyProperties(activityShopEntity, mActivityShopVo);
            Shop shop = shopMap.get(activityShopEntity.getShopId());
            // A row whose shop was not returned keeps its shop name and city name unset.
            if (Objects.nonNull(shop)) {
                mActivityShopVo.setShopName(shop.getName());

                City city = cityMap.get(Long.valueOf(shop.getCity()));

                mActivityShopVo.setCityName(city.getName());
            }

            mActivityShopVoList.add(mActivityShopVo);
        }
        return mActivityShopVoList;
    }

    /**
     * A null id returns an empty list without querying.
     */
    public List<MActivityShopEntity> getMActivityShopByActivityId(Long activityId) {
        if (Objects.isNull(activityId)) {
            return new ArrayList<>();
        }
        return mActivityShopMapper.getMActivityShopByActivityId(activityId);

    }

    /**
     * An empty list or a null status returns 0 without calling the mapper, so the result always
     * counts affected rows.
     */
    public Integer batchMActivityShopStatusByViewList(List<String> viewIdList, Integer status) {
        if (CollectionUtils.isEmpty(viewIdList) || Objects.isNull(status)) {
            return 0;

        }

        return mActivityShopMapper.batchMActivityShopStatusByViewList(viewIdList, status);
    }

    /**
     * If any argument is null, the method returns without changing anything and gives the caller
     * no signal.
     */
    @Override
    public void updateStatusByActivityIdAndShopId(Long activityId, Long shopId, Integer status) {
        if (Objects.isNull(activityId) || Objects.isNull(shopId) || Objects.isNull(status)) {
            return;
        }
        mActivityShopMapper.updateStatusByActivityIdAndShopId(activityId, shopId, status);
    }
}
