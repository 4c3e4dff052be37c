package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 同步到 SaaS 的商品信息
 */
@Data
public class GoodInfoForSaas implements Serializable {
}
