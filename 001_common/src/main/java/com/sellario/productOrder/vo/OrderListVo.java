/*
 * Order list row with viewId, status, goods type, paid price, integral count and creation time.
 * The order's goods are embedded directly as MOrderGoodsEntity domain objects rather than a
 * separate view type.
 */
package com.sellario.productOrder.vo;

import com.sellario.productOrder.domain.MOrderGoodsEntity;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 订单列表项
 */
@Data
public class OrderListVo implements Serializable {

    private String viewId;

    private Integer status;

    private Integer orderGoodsType;

    private Long payIntegralNum;

    private BigDecimal payPrice;

    private Date createTime;

    private List<MOrderGoodsEntity> goodsList;
}
