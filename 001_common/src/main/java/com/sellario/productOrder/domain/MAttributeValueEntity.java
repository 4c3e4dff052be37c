package com.sellario.productOrder.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 商品规格属性值
 */
@Data
public class MAttributeValueEntity implements Serializable {
}
