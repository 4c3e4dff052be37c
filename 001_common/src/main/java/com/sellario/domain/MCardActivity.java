/*
 * Serializable bean linking a membership card type id to a recharge activity id, with a status.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 会员卡充值活动关联
 */
@Data
public class MCardActivity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long vipTypeId;
    private Integer status;
    private Long activityId;
}
