/*
 * Shop consumer order row for rebates, holding the order viewId, creation time, status, two
 * Integer flags and a BigDecimal rebate amount.
 */
package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 门店消费者订单（返利）
 */
@Data
public class MShopConsumerOrdersVo implements Serializable {

    /**
     * 创建时间
     */
    private Date createTime;

    private Integer flag;

    /**
     * 订单viewId
     */
    private String orderViewId;

    private Integer plusMinus;

    private BigDecimal rebate;

    /**
     * 状态
     */
    private Integer status;
}
