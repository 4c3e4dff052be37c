/*
 * Activity contract covering status updates, lookups by id or by tenant, name and type, saving
 * from ActivityShopDto, and filtered listing. Reads return MActivity, ActivityShopDto,
 * GetActivityVo or ActivityEntity depending on the method.
 */
package com.sellario.service;

import com.base.server.common.model.ActivityEntity;
import com.sellario.constants.Result;
import com.sellario.domain.MActivity;
import com.sellario.dto.ActivityShopDto;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.GetActivityVo;
import java.util.List;

public interface ActivityService {

    /**
     * Status is a Byte here but an Integer in the next two methods, so callers must pass the
     * matching type.
     */
    Result updateStatus(Long id, Byte status);

    MActivity getById(Long id);

    Result updateStatusByIdAndAdminUserId(Long id, Integer status, Long adminUserId);

    Result updateActivityStatus(Long id, Integer status, Long adminUserId, Integer activityStatus);

    ActivityShopDto getActivity(Long activityId);

    GetActivityVo getActivityVo(Long activityId);

    Long saveMActivity(ActivityShopDto activityShopDto);

    /**
     * Start and end times arrive as strings, leaving their format and parsing to the
     * implementation.
     */
    List<ActivityListByIdVo> findMActivity(Long tenantId, Long activityType, Integer status, Integer type, Integer selectType, String startTime, String endTime, String selectText);

    ActivityEntity getActivityByTenantIdAndNameAndActivityType(Long tenantId, String name, Integer activityType);

    List<MActivity> getTakeEffectActivityByShopIdAndActivityType(Long shopId, Integer activityType);

    List<MActivity> getListByActivityIdList(List<Long> activityIdList);
}
