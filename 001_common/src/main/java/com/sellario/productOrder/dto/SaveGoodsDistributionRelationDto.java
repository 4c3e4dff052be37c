/*
 * Lombok @Data parameter bean linking a userId to a parentId and a posterId within a tenant.
 */
package com.sellario.productOrder.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 保存商品分销关系参数
 */
@Data
public class SaveGoodsDistributionRelationDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    private Long parentId;

    private String posterId;

    /**
     * 用户id
     */
    private Long userId;
}
