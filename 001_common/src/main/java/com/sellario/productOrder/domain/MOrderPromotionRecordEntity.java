package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 订单营销参与记录
 */
@Data
public class MOrderPromotionRecordEntity implements Serializable {
}
