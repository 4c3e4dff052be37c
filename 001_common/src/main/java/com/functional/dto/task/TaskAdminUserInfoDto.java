/*
 * Progress update for one staff task, addressed by tenant and task view id, with the count
 * completed this time.
 */
package com.functional.dto.task;

import lombok.Data;

import java.io.Serializable;

/**
 * 保存员工任务进度
 */
@Data
public class TaskAdminUserInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 员工任务viewId
     */
    private String viewId;

    /**
     * 本次完成数量
     */
    private Integer completeNum;
}
