package com.sellario.productOrder.dto.couponGoodsDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 券商品核销下单参数
 */
@Data
public class CouponWriteOffOrderDto implements Serializable {

    /** 券商品订单 viewId */
    private String orderViewId;

    /** 券商品 spuViewId */
    private String spuViewId;

    /** 核销的券码 */
    private List<String> couponCodeList;

    /** 核销门店 */
    private Long shopId;
}
