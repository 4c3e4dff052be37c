/*
 * Paging query for a user's team within a tenant.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 团队列表查询
 */
@Data
public class TeamSearchDto implements Serializable {

    private Long userId;

    private Long tenantId;

    private Integer pageNum;

    private Integer pageSize;
}
