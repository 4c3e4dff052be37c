/*
 * Holds the figures for one store, one row per store. Lombok's @Data generates the accessors. The
 * getters written out here override the generated ones and turn a null count into 0 and a null
 * amount into BigDecimal.ZERO, so callers can add them up without null checks.
 */
package com.base.server.common.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * poi级别的数据,单个门店的
 */
@Data
public class PoiDataVo implements Serializable {

    /**
     * Jackson skips this field, so it is neither written to nor read from JSON.
     */
    @JsonIgnore
    private Integer poiType;
    private String date; //时间
    private String poiId;
    private String poiName;
    private int poiCity;
    private Integer orderNum; //订单量
    private Integer goodsNum; //订单　商品数 商品量 = 订单量 * 商品数
    private BigDecimal actualIncome;//实际收入
    private BigDecimal supplierPrice;//供应商当前总价

    private BigDecimal factorySupplierPrice;//加工工厂的当前总价
    /**
     * No null-safe getter exists for this or the later amounts, so their generated getters may
     * return null.
     */
    private BigDecimal grossProfit;//总毛利= 用户实际支付金额- 平台代付-  工厂价
    private BigDecimal grossProfitRate;//毛利率= 总毛利/用户实际支付额
    private BigDecimal refundFee;  //售后退款金额
    private BigDecimal spreadFee;  //推广费


    private BigDecimal platformServiceFee;  //商家下单时的商家服务费
    private BigDecimal payPrice;  //用户支付
    private BigDecimal deliveryFee;  //配送费

    /**
     * For example, a store with no orders recorded gives 0 here rather than null.
     */
    public Integer getOrderNum() {
        return orderNum == null ? 0 : orderNum;
    }

    public Integer getGoodsNum() {
        return goodsNum == null ? 0 : goodsNum;
    }

    /**
     * Money fields that were never set read as zero, so sums over several stores do not fail on
     * nulls.
     */
    public BigDecimal getActualIncome() {
        return actualIncome == null ? BigDecimal.ZERO : actualIncome;
    }

    public BigDecimal getSupplierPrice() {
        return supplierPrice == null ? BigDecimal.ZERO : supplierPrice;
    }

    public BigDecimal getFactorySupplierPrice() {
        return factorySupplierPrice == null ? BigDecimal.ZERO : factorySupplierPrice;
    }

    public BigDecimal getRefundFee() {
        return refundFee == null ? BigDecimal.ZERO : refundFee;
    }

    public BigDecimal getSpreadFee() {
        return spreadFee == null ? BigDecimal.ZERO : spreadFee;
    }
}
