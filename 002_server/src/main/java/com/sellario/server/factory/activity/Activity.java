/*
 * Declares the operations of the marketing center, which cover retailer activities: saving and
 * loading an activity, filtered and paged listing, shelving and recharge-activity toggles,
 * statistics, condition checks against base SKU ids, name duplicate checks and gift lists.
 * Operations that check or save return the shared Result wrapper, and queries return value
 * objects, lists or maps. No call order is set by this interface.
 */
package com.sellario.server.factory.activity;

import com.sellario.constants.Result;
import com.sellario.domain.activity.MActivityGiftGoodsEntity;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ActivityGiftDataDto;
import com.sellario.dto.ActivityShopDto;
import com.sellario.dto.MActivityShopDto;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.FindCumulativeDataVo;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description: 营销中心接口
 */
public interface Activity {

    /**
     * @param activityShopDto
     * @return 保存零售商营销活动相关信息
     */
    Result saveActivity(ActivityShopDto activityShopDto);

    /**
     * @param tenantId
     * @param activityType
     * @param type
     * @param selectType
     * @param status   获取零售商相关活动
     * @return
     */
    List<ActivityListByIdVo> getActivityAll(Long tenantId, Long activityType, Integer type, Integer selectType, Integer status, String startTime,
                                            String endTime, String selectText, Long shopId, Integer pageIndex, Integer pageSize);

    /**
     * Overload of the listing above that also takes an admin view id and a VIP type id as filters.
     * It keeps the same time-range, search-text, shop and paging parameters, so callers choose
     * this form only when they need those two extra filters.
     */
    List<ActivityListByIdVo> getActivityAll(Long tenantId, Long adminViewId, Long activityType, Integer type, Integer selectType,
                                            Integer status, String startTime, String endTime, String selectText,
                                            Long shopId, Long vipTypeId, Integer pageIndex, Integer pageSize);

    /**
     * @param activityId 根据id获取活动相关信息
     * @return
     */
    ActivityShopDto getActivity(Long activityId);

    /**
     * @param activityShopDto 设置上下架
     */
    void upShopActivity(MActivityShopDto activityShopDto);

    /**
     * @param currentActivityId
     * @param status     开启或修改营销中心中充值活动
     */
    void openRechargeActivity(Long currentActivityId, Integer status, Long adminViewId, Long activityId);

    /**
     * The Spring web annotations bind tenantId from the request header named tenantId and
     * activityId from the request parameter named activityId.
     */
    FindCumulativeDataVo findCumulativeData(@RequestHeader("tenantId") Long tenantId, @RequestParam("activityId") Long activityId);

    /**
     * Returns the statistics as a map with string keys; the keys are not defined in this
     * interface.
     */
    Map<String, Object> statisticalData(Long activityId);

    /**
     * @param activityId 验证优惠活动条件
     * @param skuBaseIds
     * @return
     */
    Result verification(Long activityId, List<String> skuBaseIds);


    /**
     * Takes a list of PreSaleCache entries and reports its outcome through Result, as verification
     * and nameIsRepeat do.
     */
    Result deleteRepeat(List<PreSaleCache> preSaleCacheList);


    /**
     * @param tenantId
     * @param activityId
     * @param activityType
     * @param name     营销名称查重
     * @return
     */
    Result nameIsRepeat(Long tenantId, Long activityId, Integer activityType, String name);

    /**
     *
     * @param activityGiftDataDto 赠品列表
     * @return
     */
    Result<List<MActivityGiftGoodsEntity>> activityGiftData(ActivityGiftDataDto activityGiftDataDto);
}
