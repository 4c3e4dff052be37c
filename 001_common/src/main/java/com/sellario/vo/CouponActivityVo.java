/*
 * Coupon activity settings: QR code and page images, user type, cycle and date types, start and
 * end times as strings, ledWaySecurities codes, selected coupons with counts, and target users.
 */
package com.sellario.vo;

import com.functional.dto.coupon.CouponNumDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CouponActivityVo implements Serializable {

    private String couponQrCode;

    private Integer couponUserType;

    private Integer cycleType;

    private Integer dateType;

    private String detailPic;

    private String endTime;

    private String homePic;

    private List<Integer> ledWaySecurities;

    private List<CouponNumDto> selectCoupons;

    private String startTime;

    private List<com.functional.vo.UserAllVo> userAllVos;
}
