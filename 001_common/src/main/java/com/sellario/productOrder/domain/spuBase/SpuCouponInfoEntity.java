/*
 * Lombok @Data bean; isPurchase holds JSON text that maps onto SpuCouponInfoIsPurchaseJson.
 */
package com.sellario.productOrder.domain.spuBase;

import lombok.Data;

import java.io.Serializable;

/**
 * 券商品（spu）的购买配置
 */
@Data
public class SpuCouponInfoEntity implements Serializable {

    private String isPurchase;

    private Integer preSale;

    private String preSaleTime;
}
