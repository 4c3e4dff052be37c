/*
 * Declares task operations: a vxQrCode string for a task admin user view id within a tenant, a
 * paged schedule list from a TaskListDto, and saving task progress.
 */
package com.sellario.service.task;

import com.functional.dto.task.TaskAdminUserInfoDto;
import com.functional.dto.task.TaskListDto;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;

public interface TaskInfoService {

    String vxQrCode(String taskAdminUserViewId, Long tenantId);

    PageResult taskScheduleList(TaskListDto taskListDto);

    Result saveTaskProgress(TaskAdminUserInfoDto taskAdminUserInfoDto);
}
