/*
 * Lombok @Data parameter bean carrying what an order placement request supplies: tenant, shop and
 * user keys, the GoodsVo lines, delivery and location details, coupon and card choices, and
 * activity or SecKill data. Several fields differ in type from their MOrderEntity counterparts;
 * couponCode is a Long here but a String there, and prescriptionImage is a list here but a single
 * String there, so mapping between them needs conversion.
 */
package com.sellario.productOrder.dto;

import com.sellario.productOrder.vo.GoodsVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 下单参数
 */
@Data
public class OrderDto implements Serializable {

    /**
     * 业务主键
     */
    private String viewId;

    /**
     * 租户id
     */
    private Long tenantId;

    private Long activityId;

    private Long adminViewId;

    private List<String> cardRightsAndInterestsViewIdList;

    /**
     * 渠道id
     */
    private Integer channelId;

    private String choiceParam;

    private Long couponCode;

    /**
     * 配送费
     */
    private BigDecimal deliveryFee;

    private Integer deliveryType;

    private Integer discountType;

    private List<GoodsVo> goodsVoList;

    private Date insertOrderTime;

    private String lat;

    private String lon;

    private Integer orderFrom;

    private Integer orderGoodsType;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;

    private List<String> prescriptionImage;

    private String prescriptionOrder;

    private Map<String, Object> recvDto;

    /**
     * 备注
     */
    private String remark;

    private String secKillToken;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 基础商品 sku viewId
     */
    private String skuBaseViewId;

    private Integer type;

    /**
     * 用户viewId
     */
    private Long userViewId;
}
