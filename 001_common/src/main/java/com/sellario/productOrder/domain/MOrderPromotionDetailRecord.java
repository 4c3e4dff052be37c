package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单营销金额明细记录
 */
@Data
public class MOrderPromotionDetailRecord implements Serializable {
}
