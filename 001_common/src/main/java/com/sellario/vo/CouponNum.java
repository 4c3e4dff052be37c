package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 权益卡福利券（welfareGift JSON 的元素，读取方按 CouponNumDto 解析）
 */
@Data
public class CouponNum implements Serializable {

    /** 优惠券 viewId */
    private String couponViewId;

    /** 发放张数 */
    private Integer couponNum;
}
