/*
 * Lombok @Data withdrawal totals: counts of completed, rejected and awaiting-audit requests, with
 * BigDecimal amounts for the completed and awaiting ones.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class WithdrawalTotalVo implements Serializable {

    private BigDecimal completeAmount;

    private Integer completeCount;

    private Integer rejectedCount;

    private BigDecimal toAuditAmount;

    private Integer toAuditCount;
}
