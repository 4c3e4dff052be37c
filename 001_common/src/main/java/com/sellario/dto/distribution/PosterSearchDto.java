/*
 * Paging query for a tenant's poster list.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 海报列表查询
 */
@Data
public class PosterSearchDto implements Serializable {

    private Long tenantId;

    private Integer pageNum;

    private Integer pageSize;
}
