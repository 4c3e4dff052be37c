/*
 * Holds one qualification early-warning rule: a store view, a reminder time, a status, a tenant,
 * and the recipients in three forms (an id list, a single string and a list of PushUserDto).
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class QualificationsEarlyWarningRuleDto implements Serializable {

    private Long id;

    /**
     * poi主门店View
     */
    private Long viewId;

    /**
     * 提醒时间
     */
    private Integer earlyWarningTime;

    /**
     * 接收提醒用户Id
     */
    private List<Long> pushUserList;

    private String pushUser;

    private List<PushUserDto> pushUserDtos;

    /**
     * 规则状态
     */
    private Integer status;

    private Long tenantId;
}
