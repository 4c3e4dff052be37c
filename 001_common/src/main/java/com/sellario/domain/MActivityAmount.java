/*
 * Serializable bean for a recharge amount tier tied to an activity id; the amount is stored as a
 * String.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 充值活动的充值金额档位
 */
@Data
public class MActivityAmount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String amount;
    private Byte status;
    private Long activityId;
}
