/*
 * Used both to request a withdrawal and to query withdrawals. It carries tenant, user and amount
 * as BigDecimal, plus String start and end times and paging.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 分销提现申请/查询
 */
@Data
public class DistributionWithdrawalDto implements Serializable {

    private Long tenantId;

    private String userId;

    private BigDecimal withdrawalPrice;

    private String startTime;

    private String endTime;

    private Integer pageNum;

    private Integer pageSize;
}
