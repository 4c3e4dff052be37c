/*
 * Lombok @Data bean with ifPurchaseLimit, two Integer limit counts and a String
 * periodPurchaseLimitType; its field names serve as the JSON keys.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 券商品限购规则（SpuCouponInfoEntity.isPurchase 的 JSON）
 */
@Data
public class SpuCouponInfoIsPurchaseJson implements Serializable {

    private Integer ifPurchaseLimit;

    private Integer longPurchaseLimitNum;

    private Integer periodPurchaseLimitNum;

    private String periodPurchaseLimitType;
}
