package com.sellario.productOrder.dto.douyin;

import lombok.Data;

import java.io.Serializable;

/**
 * 抖音小程序支付回调参数
 */
@Data
public class PayCallbackDto implements Serializable {
}
