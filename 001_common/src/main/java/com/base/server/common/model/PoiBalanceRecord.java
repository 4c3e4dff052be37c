/*
 * One wallet ledger entry for a store: the amount changed, its direction and the balance after the
 * change, with accessors from Lombok @Data.
 */
package com.base.server.common.model;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商户钱包记录
 **/
@Data
public class PoiBalanceRecord extends BaseEntity implements Serializable {
    /**
     * 流水类型  1：入账，2：出账
     */
    public static final int TYPE_RECORD = 1;
    /**
     * The type field takes TYPE_RECORD for credits or this value for debits.
     */
    public static final int TYPE_WITHDRAW = 2;

    /**
     * 视图ID
     */
    private Long viewId;

    /**
     * 租户ID
     */
    private Long tenantId;

    /**
     * 商家Id
     */
    private Long poiId;

    /**
     * 变动价格
     */
    private BigDecimal price;

    /**
     * 流水类型  1：入账，2：出账
     */
    private Integer type;

    /**
     * 操作后余额
     */
    private BigDecimal afterChangeBalance;
}
