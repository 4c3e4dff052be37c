package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品统计查询参数
 */
@Data
public class GetGoodsStatisticsInfoDto implements Serializable {
}
