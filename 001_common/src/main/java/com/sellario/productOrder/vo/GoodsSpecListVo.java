package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * spu 的多规格值
 */
@Data
public class GoodsSpecListVo implements Serializable {
}
