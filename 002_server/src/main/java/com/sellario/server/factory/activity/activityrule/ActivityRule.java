package com.sellario.server.factory.activity.activityrule;

import com.sellario.vo.CouponActivityVo;

import java.text.ParseException;

/**
 * 活动类型规则 活动领取校验接口
 *
 */
public interface ActivityRule {
    /**
     * 发放活动
     * @param userId          领取用户id
     * @param activityId      活动id
     * @param couponActivityVo 活动信息
     * @return 1 发放成功 0 发放失败（不显示活动）
     */
    Integer issueActivity(Long tenantId,Long userId, Long activityId, CouponActivityVo couponActivityVo) throws ParseException;

    /**
     * 是否显示活动
     * @param couponActivityVo 活动信息
     * @param userId           用户id
     * @param activityId       活动id
     * @return 1 是 0 否
     */
    Integer isShowActivity(CouponActivityVo couponActivityVo, Long userId, Long activityId) throws ParseException;
}
