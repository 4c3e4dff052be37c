/*
 * Paged gift card list query for a tenant, optionally narrowed by card name.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 礼品卡列表查询
 */
@Data
public class GiftCardListDto implements Serializable {

    private Long tenantId;

    /**
     * 礼品卡名称
     */
    private String name;

    private Integer pageIndex;

    private Integer pageSize;
}
