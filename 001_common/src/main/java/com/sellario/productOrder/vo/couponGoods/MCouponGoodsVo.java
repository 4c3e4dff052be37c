package com.sellario.productOrder.vo.couponGoods;

import lombok.Data;

import java.io.Serializable;

/**
 * 券商品列表项
 */
@Data
public class MCouponGoodsVo implements Serializable {
}
