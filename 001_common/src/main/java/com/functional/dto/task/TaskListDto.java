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
}
