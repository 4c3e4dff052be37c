/*
 * Implements the Activity contract for one kind of activity, storing an activity row plus one row
 * per participating shop and reading them back with display data filled in. Saving and status
 * changes write through the two MyBatis-style mappers, while reads add the admin nickname from the
 * user-centre service, the city name from the city service and a status recomputed from the stored
 * one and the current time. The two list methods share the same date handling and status mapping,
 * and differ in whether results are limited to the shops the calling admin belongs to. Several
 * contract methods are empty or return null here.
 */
package com.sellario.server.factory.activity;

import com.base.server.common.model.City;
import com.base.server.common.service.BaseCityService;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.igoodsale.ucetner.service.UcAdminUserShopService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.MActivityShopEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.dto.ShopProportionDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.util.DateTimeUtil;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.server.dao.mapper.MActivityShopMapper;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.GetActivityVo;
import com.sellario.vo.MActivityShopVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a Spring bean under the explicit name ReductionActivity; the two mappers are local
 * beans and the three services are Dubbo remote references, so each lookup in the read methods is
 * a remote call per row.
 */
@Component("ReductionActivity")
public class ReductionActivity implements Activity,Serializable {

    private static final Logger log = LoggerFactory.getLogger(ReductionActivity.class);

    @Autowired
    private MActivityMapper mActivityMapper;
    @Autowired
    private MActivityShopMapper mActivityShopMapper;
    @DubboReference
    private BaseCityService baseCityService;
    @DubboReference
    private UcAdminUserService ucAdminUserService;
    @DubboReference
    private UcAdminUserShopService ucAdminUserShopService;

    /**
     * Runs in one Spring transaction, so under Spring's default rollback rules a runtime failure
     * on any shop insert also undoes the activity insert.
     */
    @Override
    @Transactional
    public Result saveActivity(ActivityShopDto activityShopDto) {
        // Widens the range to whole days: a start at 3:15 pm becomes 00:00:00 of that day and an
        // end at 9:00 am becomes 23:59:59 of its day; the DTO is overwritten before the copy so
        // the stored activity gets the widened range.
        Date startTime = activityShopDto.getStartTime();
        Date startTime1 = DateTimeUtil.parseTime(DateTimeUtil.formatTime(startTime, "yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        Date endTime = activityShopDto.getEndTime();
        Date endTime1 = DateTimeUtil.parseTime(DateTimeUtil.formatTime(endTime, "yyyy-MM-dd") + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        activityShopDto.setStartTime(startTime1);
        activityShopDto.setEndTime(endTime1);

        MActivityShopEntity mActivityShopEntity = new MActivityShopEntity();
        MActivity activity = new MActivity();
        List<ShopProportionDto> shopProportionDtoList = activityShopDto.getShopProportionDtoList();
        // Copying before the insert lets insertSelective write only the non-null fields, and the
        // id read back from activity afterwards is what links every shop row to this activity.
        BeanUtils.copyProperties(activityShopDto,activity);
        mActivityMapper.insertSelective(activity);
        // One entity object is reused for every shop, with each field set again per iteration and
        // a fresh view id per row, so each insert writes one row per ShopProportionDto; an empty
        // list saves the activity with no shop rows.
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
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),activity.getId());
    }

    /**
     * Lists activities without a shop filter; type 1 reads the activity table and any other type
     * reads the activity-shop table; selectType and type must be non-null because they are unboxed
     * in comparisons.
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type,
                                                   Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize) {
        // The date bounds are only rewritten when both are non-blank; if either is blank the raw
        // strings go to the query unchanged.
        boolean flag = true;

        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
            flag = false;
        }
        // For selectType 2, each yyyy-MM-dd bound is parsed, moved to the start of its day and
        // formatted again, so both start and end become midnight values.
        if(selectType==2&&flag){
            startTime= com.sellario.util.DateTimeUtil.formatTime(com.sellario.util.DateTimeUtil.getStartTimeOfDay(com.sellario.util.DateTimeUtil.parseTime(startTime,"yyyy-MM-dd")));
            endTime=com.sellario.util.DateTimeUtil.formatTime(com.sellario.util.DateTimeUtil.getStartTimeOfDay(com.sellario.util.DateTimeUtil.parseTime(endTime,"yyyy-MM-dd")));
        }
        if (type==1){
            //获取信息
            List<ActivityListByIdVo> mActivity = mActivityMapper.findMActivity(activityType, status, tenantId, type,selectType,startTime,endTime,selectText);
            if(mActivity.size()>0){
                for (ActivityListByIdVo activityListByIdVo : mActivity) {
                    // Each row triggers a remote lookup by the admin view id; when no user comes
                    // back the fixed fallback label is shown instead of a nickname.
                    AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(activityListByIdVo.getAdminUserId()));
                    if(null!=adminUser){
                        activityListByIdVo.setAdminUserName(adminUser.getNickname());
                    }else {
                        activityListByIdVo.setAdminUserName("系统操作");
                    }
                    // Stored status 2 is shown as 3, and this check runs before the one for 1: a
                    // stored 1 inside its time window becomes 2 and is not then turned into 3,
                    // while a stored 2 becomes 3 and skips the window check.
                    if(activityListByIdVo.getStatus()==2){
                        activityListByIdVo.setStatus(3);
                    }
                    if(activityListByIdVo.getStatus()==1){
                        // For a stored status 1, the shown status is 2 when the current time lies
                        // between the row's start and end, otherwise it stays 1; other statuses
                        // pass through unchanged.
                        Boolean isBetween = DateTimeUtil.IsBetween(activityListByIdVo.getStartTime(), activityListByIdVo.getEndTime(), new Date());
                        if(isBetween){
                            activityListByIdVo.setStatus(2);
                        }else{
                            activityListByIdVo.setStatus(1);
                        }
                    }
                }
            }
            return mActivity;
        }else{
            //获取信息
            List<ActivityListByIdVo> mActivity = mActivityShopMapper.findMActivityShop(activityType, status, tenantId, type, 1,startTime,endTime,selectText,"");
            mActivity.forEach(x->{
                AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(x.getAdminUserId()));
                if(null!=adminUser){
                    x.setAdminUserName(adminUser.getNickname());
                }else {
                    x.setAdminUserName("系统操作");
                }
                if(x.getStatus()==2){
                    x.setStatus(3);
                }
                if(x.getStatus()==1){
                    Boolean isBetween = DateTimeUtil.IsBetween(x.getStartTime(), x.getEndTime(), new Date());
                    if(isBetween){
                        x.setStatus(2);
                    }else{
                        x.setStatus(1);
                    }
                }
                // Shop rows also get a city name from the city service by the row's city id; the
                // name is read straight from the result, so each row's city must resolve.
                Long cityId = x.getCityId();
                City byId = baseCityService.getById(cityId);
                x.setCityName(byId.getName());
            });
            return mActivity;
        }
    }

    /**
     * Applies one status and explanation first to the activity row, which also records the admin
     * id, then to every shop row of that activity.
     */
    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
        mActivityMapper.updateStatus(activityShopDto.getActivityId(),activityShopDto.getStatus(),activityShopDto.getExplain(),activityShopDto.getAdminUserId());
        mActivityShopMapper.updateStatusByActivityId(activityShopDto.getActivityId(),activityShopDto.getStatus(),activityShopDto.getExplain());
    }

    /**
     * Has no effect for this activity kind; the call returns without touching any data.
     */
    @Override
    public void openRechargeActivity(Long currentActivityId,Integer status,Long adminViewId,Long activityId) {

    }

    /**
     * Returns null for this activity kind, as do the statistics, verification, duplicate and gift
     * methods below, so callers must handle a null result.
     */
    @Override
    public FindCumulativeDataVo findCumulativeData(Long tenantId, Long activityId) {
        return null;
    }

    @Override
    public Map<String, Object> statisticalData(Long activityId) {
        return null;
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
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name){
        return null;
    }

    @Override
    public Result activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        return null;
    }

    /**
     * Builds the detail view of one activity; when no activity is found it returns a DTO whose
     * only set field is an empty shop id list.
     */
    @Override
    public ActivityShopDto getActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();
        GetActivityVo activityShopVo = mActivityMapper.getActivity(activityId);
        if (activityShopVo != null){
            // 活动天数 = 结束时间 - 开始时间
            long startTime = activityShopVo.getStartTime().getTime();
            long endTime = activityShopVo.getEndTime().getTime();
            long time = endTime - startTime;
            // Integer division by the milliseconds in a day truncates, so with saved ranges of
            // 00:00:00 to 23:59:59 a one-day activity gives 86,399,000 ms, which is 0 days, and a
            // three-day one gives 2; a negative span is clamped to 0.
            long totalDay = time / (24 * 60 * 60 * 1000L);
            if(totalDay<0L){
                totalDay=0L;
            }
            // The status mapping runs after the copy because it reads and rewrites the DTO's
            // copied status and times, using the same 2 to 3 and 1 to 2-or-1 rules as the list
            // methods.
            BeanUtils.copyProperties(activityShopVo,activityShopDto);
            if(activityShopDto.getStatus()==2){
                activityShopDto.setStatus(3);
            }
            if(activityShopDto.getStatus()==1){
                Boolean isBetween = DateTimeUtil.IsBetween(activityShopDto.getStartTime(), activityShopDto.getEndTime(), new Date());
                if(isBetween){
                    activityShopDto.setStatus(2);
                }else{
                    activityShopDto.setStatus(1);
                }
            }
            activityShopDto.setTotalDay(totalDay);
            // The shop rows are attached both in full and as a plain list of their shop ids, kept
            // in query order.
            List<MActivityShopVo> mActivityShopEntity = mActivityShopMapper.getMActivityShop(activityId);
            List<Long> shopIds = mActivityShopEntity.stream().map(MActivityShopVo::getShopId).collect(Collectors.toList());
            activityShopDto.setShopIds(shopIds);
            activityShopDto.setMActivityShopVoList(mActivityShopEntity);
            // The admin id is parsed as a long, so a non-numeric value throws
            // NumberFormatException; an unknown user gets the fixed fallback label.
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(activityShopDto.getAdminUserId()));
            if(null!=adminUser){
                activityShopDto.setAdminUserName(adminUser.getNickname());
            }else {
                activityShopDto.setAdminUserName("系统操作");
            }
            return activityShopDto;
        }
        activityShopDto.setShopIds(new ArrayList<>());
        return activityShopDto;
    }

    /**
     * Admin-scoped listing: same date handling and status mapping as the other overload, but
     * results are limited to the shops the given admin is linked to.
     */
    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId,Long adminViewId,Long activityType, Integer type,
                                                   Integer selectType,Integer status,String startTime,String endTime,String selectText,Long shopId,Long vipTypeId, Integer pageIndex, Integer pageSize) {
        boolean flag = true;
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
            flag = false;
        }
        if(selectType==2&&flag){
            startTime= com.sellario.util.DateTimeUtil.formatTime(com.sellario.util.DateTimeUtil.getStartTimeOfDay(com.sellario.util.DateTimeUtil.parseTime(startTime,"yyyy-MM-dd")));
            endTime=com.sellario.util.DateTimeUtil.formatTime(com.sellario.util.DateTimeUtil.getStartTimeOfDay(com.sellario.util.DateTimeUtil.parseTime(endTime,"yyyy-MM-dd")));
        }
        //获取当前用户门店id
        //获取门店
        String shopIdsStrByAdminUserId = ucAdminUserShopService.getShopIdsStrByAdminUserId(adminViewId);
        if(!StringUtils.isNotBlank(shopIdsStrByAdminUserId)){
            return new ArrayList<>();
        }
        if (type==1){
            //获取信息
            List<ActivityListByIdVo> mActivity = mActivityMapper.findMActivityForShopList(activityType, status, tenantId, type,selectType,startTime,endTime,selectText,shopIdsStrByAdminUserId);
            if(mActivity.size()>0){
                for (ActivityListByIdVo activityListByIdVo : mActivity) {
                    AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(activityListByIdVo.getAdminUserId()));
                    if(null!=adminUser){
                        activityListByIdVo.setAdminUserName(adminUser.getNickname());
                    }else {
                        activityListByIdVo.setAdminUserName("系统操作");
                    }
                    if(activityListByIdVo.getStatus()==2){
                        activityListByIdVo.setStatus(3);
                    }
                    if(activityListByIdVo.getStatus()==1){
                        Boolean isBetween = DateTimeUtil.IsBetween(activityListByIdVo.getStartTime(), activityListByIdVo.getEndTime(), new Date());
                        if(isBetween){
                            activityListByIdVo.setStatus(2);
                        }else{
                            activityListByIdVo.setStatus(1);
                        }
                    }
                }
            }
            return mActivity;
        }else{
            //获取信息
            List<ActivityListByIdVo> mActivity = mActivityShopMapper.findMActivityShop(activityType, status, tenantId, type, selectType,startTime,endTime,selectText,shopIdsStrByAdminUserId);
            mActivity.forEach(x->{
                AdminUser adminUser = ucAdminUserService.getByViewId(Long.valueOf(x.getAdminUserId()));
                if(null!=adminUser){
                    x.setAdminUserName(adminUser.getNickname());
                }else {
                    x.setAdminUserName("系统操作");
                }
                if(x.getStatus()==2){
                    x.setStatus(3);
                }
                if(x.getStatus()==1){
                    Boolean isBetween = DateTimeUtil.IsBetween(x.getStartTime(), x.getEndTime(), new Date());
                    if(isBetween){
                        x.setStatus(2);
                    }else{
                        x.setStatus(1);
                    }
                }
                // As in the other overload, every returned shop row needs a city id the city
                // service can resolve, since its name is read without a null check.
                Long cityId = x.getCityId();
                City byId = baseCityService.getById(cityId);
                x.setCityName(byId.getName());
            });
            return mActivity;
        }
    }
}
