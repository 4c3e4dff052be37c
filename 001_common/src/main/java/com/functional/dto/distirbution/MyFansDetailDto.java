/*
 * Paged query for one distributor's fans within a tenant, keyed by the distributor's user id, with
 * page index and page size.
 */
package com.functional.dto.distirbution;

import lombok.Data;

import java.io.Serializable;

/**
 * 我的粉丝查询
 */
@Data
public class MyFansDetailDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 销客用户id
     */
    private Long userId;

    /**
     * 页码
     */
    private Integer pageIndex;

    /**
     * 每页条数
     */
    private Integer pageSize;
}
