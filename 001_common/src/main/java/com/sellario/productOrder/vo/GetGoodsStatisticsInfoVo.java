package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品统计信息
 */
@Data
public class GetGoodsStatisticsInfoVo implements Serializable {
}
