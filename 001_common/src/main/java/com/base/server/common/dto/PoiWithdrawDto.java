/*
 * Serializable record of a store withdrawal: amount, resulting balance, applicant, operator and
 * reason, plus BaseEntity's inherited fields.
 */
package com.base.server.common.dto;

import com.base.server.common.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * callSuper = false makes equals and hashCode compare only fields declared here, ignoring
 * BaseEntity's.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class PoiWithdrawDto extends BaseEntity implements Serializable {
    private Long viewId;
    private Long tenantId; //租户
    private Long applyUserId; //申请人
    private Long applyPoiId; //申请门店
    private BigDecimal price; //提现金额
    private BigDecimal afterChangeBalance; //操作后余额
    private Long adminUserId; //操作人
    private String reason; //操作原因
    private String poiName; //申请门店名

}
