package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城分类（含商品）
 */
@Data
public class MCategoryVo implements Serializable {
}
