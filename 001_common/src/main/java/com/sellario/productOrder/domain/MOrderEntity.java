/*
 * Lombok @Data bean holding one mini-program order: identity, tenant, shop and user keys, delivery
 * and location data, and the money fields. Amounts such as totalPrice, payPrice, deliveryFee,
 * cardMoney, promotionPrice and refundPrice are BigDecimal, while payIntegralNum is a Long count
 * kept apart from them. lat and lon are Strings, so any numeric use needs parsing.
 */
package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 小程序订单
 */
@Data
public class MOrderEntity implements Serializable {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    private BigDecimal actualIncome;

    private Long adminUserId;

    private BigDecimal cardMoney;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡类型
     */
    private Integer cardType;

    /**
     * 渠道id
     */
    private Integer channelId;

    private String channelOrderNum;

    private String choiceParam;

    /**
     * couponCode is a String here, while OrderDto carries it as a Long, so copying between them
     * needs an explicit conversion.
     */
    private String couponCode;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 配送费
     */
    private BigDecimal deliveryFee;

    private Integer deliveryType;

    private BigDecimal discountLimit;

    private Integer discountType;

    private Long fpoiId;

    private Long fshopId;

    private String lat;

    private String lon;

    private Integer orderFrom;

    private Integer orderGoodsType;

    private Integer orderSource;

    private Long payIntegralNum;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;

    private Long poiId;

    private Integer preMode;

    private String prescriptionImage;

    private String prescriptionOrder;

    private BigDecimal promotionPrice;

    private BigDecimal refundPrice;

    /**
     * 备注
     */
    private String remark;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 总价
     */
    private BigDecimal totalPrice;

    private Integer type;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 用户id
     */
    private Long userId;
}
