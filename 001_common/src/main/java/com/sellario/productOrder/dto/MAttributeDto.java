package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格
 */
@Data
public class MAttributeDto implements Serializable {
}
