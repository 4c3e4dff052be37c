package com.sellario.productOrder.dto.couponGoodsDto;

import lombok.Data;

import java.io.Serializable;

/**
 * 券商品核销下单参数
 */
@Data
public class CouponWriteOffOrderDto implements Serializable {
}
