package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 积分商城商品
 */
@Data
public class IntegralGoodsVo implements Serializable {
}
