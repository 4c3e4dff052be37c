package com.functional.server.coupon;

import com.functional.dto.coupon.UsefulCouponDto;
import com.functional.vo.coupon.MUserCouponInfoVo;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 用户优惠券服务
 */
public interface MUserCouponService {

    /**
     * 活动赠送优惠券，type：1=领券活动 2=充值赠送
     */
    Result giveCoupon4Activity(Long userId, String phone, Long tenantId, String couponViewId, Integer type, String orderId, Long activityId);

    /**
     * 会员卡退款时退回充值赠送的优惠券
     */
    Result refundCoupon4Activity(Long tenantId, Long userId, String typeNumber);

    /**
     * 订单赠送的优惠券是否可退(未被使用)
     */
    Boolean isUsedBySendOrderId(Long orderViewId);

    /**
     * 小程序用户优惠券列表
     */
    PageResult<List<MUserCouponInfoVo>> getCouponListByXcx(Long tenantId, String phone, Integer status, Integer pageIndex, Integer pageSize);

    /**
     * 满足使用要求的优惠券
     */
    List<MUserCouponInfoVo> getUsefulCouponByUserPhone(UsefulCouponDto usefulCouponDto);

    /**
     * 查询优惠券详情
     */
    Result getUserCouponInfo(String mUserCouponViewId);

    /**
     * 查询用户优惠券详情(小程序)
     */
    Result getUserCouponInfoToXcx(String mUserCouponViewId, String phone);

    /**
     * 赠送优惠券
     */
    Result giveUserCoupon(String phone, String mUserCouponViewId);

    /**
     * 根据券获取门店列表
     */
    Result getCouponPoiList(String userCouponViewId, Double latitude, Double longitude);

    /**
     * 活动中某券已领取的数量
     */
    int getCountByActivityAndCouponViewId(Long activityId, Long couponViewId);

    /**
     * 券的使用数
     */
    int getByCoupon(List<String> couponViewIds);
}
