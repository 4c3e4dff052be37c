/*
 * Input for saving or editing a lottery activity: id, tenant, name, description, active time span,
 * rules as a JSON string, a Byte status and the prizes to attach.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 抽奖活动保存/修改
 */
@Data
public class ActivityDto implements Serializable {

    /**
     * 活动id
     */
    private Long id;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 活动名称
     */
    private String name;

    /**
     * 活动描述
     */
    private String desc;

    private Date startTime;

    private Date endTime;

    /**
     * 活动规则(json)
     */
    private String roles;

    /**
     * 状态
     */
    private Byte status;

    /**
     * 奖品
     */
    private List<PrizeDto> prizes;
}
