/*
 * Handles extension-type activities. It saves them through the mapper, either inserting or
 * updating, and lists them with creator and updater names looked up through a remote admin-user
 * service. It also loads one activity with its admin name taken from the roles JSON, changes an
 * activity's status through ActivityService, and sums enabled and disabled counts per tenant. The
 * mapper, ActivityService and the admin-user service are injected, and the code keeps no state of
 * its own between calls.
 */
package com.sellario.server.factory.activity;

import com.alibaba.fastjson.JSONObject;
import com.base.server.common.utils.JSONUtil;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.dao.mapper.MActivityMapper;
import com.sellario.service.ActivityService;
import com.sellario.service.ExtensionActivityService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.StringUtil;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.ExtensionActivityStatisticsVo;
import com.sellario.vo.FindCumulativeDataVo;
import com.sellario.vo.GetActivityVo;

import java.io.Serializable;
import java.util.ArrayList;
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
 * Registered under the explicit bean name "ExtensionActivity" rather than the default lower-camel
 * name.
 */
@Component("ExtensionActivity")
public  class ExtensionActivity implements Activity, ExtensionActivityService, Serializable {

    private static final Logger log = LoggerFactory.getLogger(ExtensionActivity.class);

    @Autowired
    private MActivityMapper mActivityMapper;

    @Autowired
    private ActivityService activityService;

    @DubboReference
    private UcAdminUserService ucAdminUserService;


    /**
     * Runs in one transaction, so the existence check and the update share it; the insert path
     * makes a single write.
     */
    @Override
    @Transactional
    public Result saveActivity(ActivityShopDto activityShopDto) {
        MActivity activity = new MActivity();
        BeanUtils.copyProperties(activityShopDto,activity);
        // Every save, new or existing, forces activityStatus to 2, overriding whatever the
        // property copy brought over from the DTO.
        activity.setActivityStatus(2);
        activity.setUpdateAdminUserId(activityShopDto.getAdminUserId());
        Long activityId = null;
        // A null activityId means create; any non-null id is treated as an edit of an existing
        // row.
        if (Objects.isNull(activityShopDto.getActivityId())){
            mActivityMapper.insertSelective(activity);
            activityId = activity.getId();
            // The id is read back from the entity after insertSelective, so it depends on the
            // mapper populating the generated key.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activity.getId());
        }
        // Looks the row up first so that an unknown id returns an ERROR result carrying that id
        // instead of updating nothing.
        GetActivityVo activity1 = mActivityMapper.getActivity(activityShopDto.getActivityId());
        if (Objects.isNull(activity1)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应活动信息有误！！！", activityShopDto.getActivityId()+"对应活动信息有误！！！");
        }
        activityId = activityShopDto.getActivityId();
        activity.setId(activityShopDto.getActivityId());
        // The selective update writes only the non-null fields of the copied entity, with the id
        // set just above as the key.
        mActivityMapper.updateByPrimaryKeySelective(activity);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), activityId);
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize) {
        return null;
    }

    @Override
    public List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId,Long activityType, Integer type, Integer selectType, Integer status, String startTime, String endTime, String selectText, Long shopId, Long vipType, Integer pageIndex, Integer pageSize) {
        // Dates are normalised only when both bounds are non-blank; a single bound is passed
        // through unchanged.
        boolean flag = true;
        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)){
            flag = false;
        }
        // For selectType 2 each bound, parsed as yyyy-MM-dd, is reformatted as the start of that
        // day, so both bounds become day-start timestamps.
        if (selectType == 2 && flag){
            startTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(startTime, "yyyy-MM-dd")));
            endTime = DateTimeUtil.formatTime(DateTimeUtil.getStartTimeOfDay(DateTimeUtil.parseTime(endTime, "yyyy-MM-dd")));
        }

        List<ActivityListByIdVo> mActivityList = mActivityMapper.findExtensionActivity( activityType, status,  tenantId, type, selectType,  startTime,  endTime, selectText);
        if (CollectionUtils.isEmpty(mActivityList)){
            return Lists.newArrayList();
        }
        // A set gathers creator and updater ids together, so an admin who both created and updated
        // activities is fetched once.
        Set<String> adminViewIdList = new HashSet<>();
        mActivityList.forEach(x-> {
            if (StringUtils.isNotBlank(x.getAdminUserId())) {
                adminViewIdList.add(x.getAdminUserId());
            }
            if (StringUtils.isNotBlank(x.getUpdateAdminUserId())) {
                adminViewIdList.add(x.getUpdateAdminUserId());
            }
        });
        List<AdminUser> adminUserList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(adminViewIdList)){
            // The ids are sent as one comma-separated string, e.g. {"12","7"} becomes "12,7";
            // order follows the HashSet and is unspecified.
            String adminViewIds = Joiner.on(",").skipNulls().join(adminViewIdList);
            adminUserList = ucAdminUserService.getByViewIds(adminViewIds);
        }
        // Keyed by viewId; Collectors.toMap throws IllegalStateException if the service returns
        // two users with the same viewId.
        Map<Long, AdminUser> adminUserMap = adminUserList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        for (ActivityListByIdVo activityListByIdVo : mActivityList) {
            // A blank admin id is looked up as 0, and any id with no matching user gets the fixed
            // fallback label. A non-numeric id makes Long.parseLong throw NumberFormatException.
            AdminUser adminUser = adminUserMap.get(Long.parseLong(StringUtil.isBlank(activityListByIdVo.getAdminUserId())?"0":activityListByIdVo.getAdminUserId()));
            activityListByIdVo.setAdminUserName(Objects.isNull(adminUser) ? "系统操作" : adminUser.getNickname());
            AdminUser updateAdminUser = adminUserMap.get(Long.parseLong(StringUtil.isBlank(activityListByIdVo.getUpdateAdminUserId())?"0":activityListByIdVo.getUpdateAdminUserId()));
            activityListByIdVo.setUpdateAdminUserName(Objects.isNull(updateAdminUser) ? "系统操作" : updateAdminUser.getNickname());
        }
        return mActivityList;
    }




    @Override
    public ActivityShopDto getActivity(Long activityId) {
        ActivityShopDto activityShopDto = new ActivityShopDto();
        MActivity mActivity = mActivityMapper.selectByPrimaryKey(activityId);
        // The bean copy moves same-named properties; the lines after it set the fields whose names
        // or types differ (id to activityId, name to activityName, status narrowed to a byte).
        BeanUtils.copyProperties(mActivity, activityShopDto);
        activityShopDto.setActivityId(mActivity.getId());
        activityShopDto.setType(mActivity.getType());
        activityShopDto.setStatus(mActivity.getStatus().byteValue());
        activityShopDto.setActivityName(mActivity.getName());
        activityShopDto.setAdminUserName("");
        // The roles JSON carries the admin view id under "relationNumber". When it is present and
        // the user exists, the name is formatted as username(nickname), e.g. "u1(N1)"; otherwise
        // it stays empty.
        JSONObject jsonObject = JSONUtil.parseObject(mActivity.getRoles());
        String adminViewId = jsonObject.getString("relationNumber");
        if (StringUtils.isNotBlank(adminViewId)){
            AdminUser adminUser = ucAdminUserService.getByViewId(Long.parseLong(adminViewId));
            if (Objects.nonNull(adminUser)){
                activityShopDto.setAdminUserName(adminUser.getUsername()+"("+adminUser.getNickname()+")");
            }
        }
        return activityShopDto;
    }

    @Override
    public void upShopActivity(MActivityShopDto activityShopDto) {
    }

    @Override
    public void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, Long activityId) {
        // Missing arguments, an unknown activity or a status that already matches all return
        // quietly without calling the update.
        if(Objects.isNull(currentActivityId) || Objects.isNull(status) || Objects.isNull(adminViewId)){
            return ;
        }
        GetActivityVo activityVo = activityService.getActivityVo(currentActivityId);
        if (Objects.isNull(activityVo)){
            return ;
        }
        // Compares activityStatus with the requested status, yet the call below passes the
        // activity's separate status field as its second argument.
        if (activityVo.getActivityStatus().equals(status)){
            return ;
        }
        Result result = activityService.updateActivityStatus(currentActivityId, activityVo.getStatus(), adminViewId, status);
        // The outcome is only logged; the method returns nothing to the caller.
        log.info("updateStatusByIdAndAdminUserId 修改活动状态结果集：{}",result);

    }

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
    public Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name) {
        return null;
    }

    @Override
    public Result<List<MActivityGiftGoodsEntity>> activityGiftData(ActivityGiftDataDto activityGiftDataDto) {
        return null;
    }

    @Override
    public ExtensionActivityStatisticsVo getExtensionActivityStatisticsVoByTenantId(Long tenantId) {
        ExtensionActivityStatisticsVo extensionActivityStatisticsVo = mActivityMapper.getExtensionActivityStatisticsVoByTenantId(tenantId);
        // The total is derived rather than queried, e.g. 3 disabled plus 5 enabled gives 8; both
        // counts must be non-null, or unboxing throws.
        extensionActivityStatisticsVo.setTotalNum(extensionActivityStatisticsVo.getDisableNum()+extensionActivityStatisticsVo.getEnableNum());
        return extensionActivityStatisticsVo;
    }
}
