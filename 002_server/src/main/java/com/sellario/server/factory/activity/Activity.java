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
     * @param shopId
     * @param status
     * @param type
     * @param page     获取零售商相关活动
     * @return
     */
    List<ActivityListByIdVo> getActivityAll(Long tenantId, Long shopId, Integer status, Integer type, Integer page, String name,
                                            String startTime, String endTime, Long activityId, Integer pageSize, Integer flag);

    List<ActivityListByIdVo> getActivityAll(Long btId, Long btbId, Long tenantId, Integer status, Integer type,
                                            Integer page, String name, String startTime, String endTime,
                                            Long activityId, Long shopId, Integer pageSize, Integer flag);

    /**
     * @param activityId 根据id获取活动相关信息
     * @return
     */
    ActivityShopDto getActivity(Long activityId);

    /**
     * @param mActivityShopDto 设置上下架
     */
    void upShopActivity(MActivityShopDto mActivityShopDto);

    /**
     * @param activityId
     * @param status     开启或修改营销中心中充值活动
     */
    void openRechargeActivity(Long activityId, Integer status, Long tenantId, Long brandId);

    FindCumulativeDataVo findCumulativeData(@RequestHeader("tenantId") Long tenantId, @RequestParam("activityId") Long activityId);

    Map<String, Object> statisticalData(Long activityId);

    /**
     * @param activityId 验证优惠活动条件
     * @param skuViewIds
     * @return
     */
    Result verification(Long activityId, List<String> skuViewIds);


    Result deleteRepeat(List<PreSaleCache> caches);


    /**
     * @param brandId
     * @param activityId
     * @param type
     * @param name     营销名称查重
     * @return
     */
    Result nameIsRepeat(Long brandId, Long activityId, Integer type, String name);

    /**
     *
     * @param activityGiftDataDto 赠品列表
     * @return
     */
    Result<List<MActivityGiftGoodsEntity>> activityGiftData(ActivityGiftDataDto activityGiftDataDto);
}
