package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格明细
 */
@Data
public class MAttributeSpecDto implements Serializable {
}
