package com.sellario.productOrder.server.fixedResaleOrderInfo;

import com.sellario.productOrder.vo.fixedResaleOrderInfo.FixedResaleOrderInfoVo;

import java.util.List;

/**
 * 定金预售订单信息服务接口
 */
public interface FixedResaleOrderInfoService {

    /** 根据 viewId 查询 */
    FixedResaleOrderInfoVo getByViewId(String viewId);

    /** 根据订单 viewId 查询 */
    FixedResaleOrderInfoVo getByOrderViewId(String orderViewId);

    /** 活动下的预售订单信息 */
    List<FixedResaleOrderInfoVo> getListByActivityId(String activityId);
}
