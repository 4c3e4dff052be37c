package com.functional.server.task;

import com.functional.dto.task.TaskAdminUserInfoDto;
import com.functional.dto.task.TaskListDto;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;

import java.util.List;

/**
 * 员工任务服务
 */
public interface TaskAdminUserService {

    /**
     * 任务进度列表
     */
    PageResult taskScheduleList(TaskListDto taskListDto);

    /**
     * 保存任务进度
     */
    Result saveTaskProgress(TaskAdminUserInfoDto taskAdminUserInfoDto);

    /**
     * 点击我知道了 修改推送状态
     */
    Result updatePushTypeByTenantIdAndViewIdList(Long tenantId, List<String> viewIdList);

    /**
     * 任务状态数量统计
     */
    Result adminUserTaskStatusCountStatistics(Long tenantId, Long userId);
}
