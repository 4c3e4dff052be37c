package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 用户订单列表项
 */
@Data
public class OrderListDto implements Serializable {

    /**
     * 订单viewId
     */
    private String viewId;

    /**
     * 门店id
     */
    private Long shopId;

    /**
     * 订单状态
     */
    private Integer status;

    /**
     * 订单商品类型
     */
    private Integer orderGoodsType;

    /**
     * 实付金额
     */
    private BigDecimal payPrice;

    /**
     * 下单时间
     */
    private Date createTime;
}
