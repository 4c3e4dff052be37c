/*
 * One tenant's rebate pool amount as BigDecimal, with view id and creation time. Lombok supplies a
 * builder and constructors.
 */
package com.sellario.dto.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 租户奖金池
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDistributionTenantPoolDTO implements Serializable {

    private Long viewId;

    private Long tenantId;

    private BigDecimal rebatePool;

    private Date createTime;
}
