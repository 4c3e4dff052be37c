package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格值
 */
@Data
public class MAttributeValueDto implements Serializable {
}
