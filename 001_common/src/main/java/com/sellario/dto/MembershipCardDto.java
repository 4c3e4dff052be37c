/*
 * Tenant-scoped paging request that carries a tenant id, a page index and a page size.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 会员卡/余额明细查询
 */
@Data
public class MembershipCardDto implements Serializable {

    private Long tenantId;

    private Integer pageIndex;

    private Integer pageSize;
}
