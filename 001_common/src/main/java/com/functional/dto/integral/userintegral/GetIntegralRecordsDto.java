/*
 * Paged query for a user's points history, identified by tenant and phone, using pageNum rather
 * than pageIndex.
 */
package com.functional.dto.integral.userintegral;

import lombok.Data;

import java.io.Serializable;

/**
 * 积分明细查询
 */
@Data
public class GetIntegralRecordsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    private String phone;

    private Integer pageNum;

    private Integer pageSize;
}
