package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 推送给 SaaS 的小程序订单商品
 */
@Data
public class MiniAppOrderGoods implements Serializable {
}
