package com.sellario.productOrder.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 推送给 SaaS 的小程序订单变更
 */
@Data
public class MiniAppOrderVoForUpdate implements Serializable {
}
