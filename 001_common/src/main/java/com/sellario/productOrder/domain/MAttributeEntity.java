package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格属性
 */
@Data
public class MAttributeEntity implements Serializable {
}
