/*
 * Paged query of a user's staff tasks in a tenant, optionally filtered by status (1 in progress, 2
 * done, 3 expired), with null returning all.
 */
package com.functional.dto.task;

import lombok.Data;

import java.io.Serializable;

/**
 * 员工任务进度列表查询
 */
@Data
public class TaskListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 任务状态 1进行中 2已完成 3已过期，不传查全部
     */
    private Integer status;

    private Integer pageIndex;

    private Integer pageSize;
}
