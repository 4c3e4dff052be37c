/*
 * Paged gift certificate list query scoped to one tenant.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 礼券列表查询
 */
@Data
public class GiftCertificateDto implements Serializable {

    private Long tenantId;

    private Integer pageNum;

    private Integer pageSize;
}
