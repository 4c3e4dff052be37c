/*
 * Query for rebate details by user, tenant and status, with start and end times passed as Strings,
 * plus page index and size.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 返利明细查询
 */
@Data
public class RatioDto implements Serializable {

    private Long userViewId;

    private Long tenantId;

    private Integer status;

    private String startTime;

    private String endTime;

    private Integer pageIndex;

    private Integer pageSize;
}
