package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 批量修改商品状态参数
 */
@Data
public class BatchUpdateGoodsStatusDto implements Serializable {
}
