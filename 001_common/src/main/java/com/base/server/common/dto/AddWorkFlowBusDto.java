/*
 * Lombok @Data bean holding a business id, a flow type where 1 means goods refund, a tenant and a
 * shop.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class AddWorkFlowBusDto implements Serializable {
    // 业务ID
    private String busId;

    // 流程类型1:商品退款
    private Integer flowType;

    private Long tenantId;

    private Long shopId;
}
