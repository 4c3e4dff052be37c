/*
 * Declares MyBatis queries for coupons: a tenant's new-user and per-type coupons, a user's coupons
 * by status, a scan-code view by id and an activity's coupon list, plus updateSurplus.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCoupon;
import com.sellario.vo.CouponVo;
import com.sellario.vo.MActivityCouponVo;
import com.sellario.vo.MCouponScanCodeVo;
import com.sellario.vo.MUserCouponVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MCouponMapper {
    List<MCoupon> getNewUserCoupon(@Param("tenantId")Long tenantId);

    /**
     * Returns void, so whether any coupon row changed is not reported to the caller.
     */
    void updateSurplus(@Param("id")Long id,@Param("giveNum") int giveNum);

    List<MUserCouponVo> getCouponList(@Param("userId")Long userId, @Param("status")Integer status);

    List<CouponVo> getCoupon(@Param("tenantId")Long tenantId,@Param("type")Integer type);

    MCouponScanCodeVo scanCode(@Param("id")Long id);

    List<MActivityCouponVo> activityCouponList(@Param("tenantId")Long tenantId,@Param("activityId") Integer activityId);
}
