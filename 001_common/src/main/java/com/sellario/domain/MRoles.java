/*
 * Serializable bean of three Long totals named init, day and invite, with Lombok accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 抽奖活动规则（活动 roles JSON）
 */
@Data
public class MRoles implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long initTotal;
    private Long dayTotal;
    private Long inviteTotal;
}
