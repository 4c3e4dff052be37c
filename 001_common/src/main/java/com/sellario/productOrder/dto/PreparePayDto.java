/*
 * Lombok @Data request bean naming the order to pay and a list of PayScheme entries, so one order
 * can be split across several payment methods.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 预支付参数
 */
@Data
public class PreparePayDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    private String appId;

    /**
     * 订单viewId
     */
    private String orderViewId;

    private List<PayScheme> paySchemeList;

    /**
     * 用户viewId
     */
    private Long userViewId;
}
