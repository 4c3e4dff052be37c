/*
 * Serves task-management endpoints under /taskManagement. Listing, saving and acknowledging task
 * progress are forwarded to TaskAdminUserService. adminUserCode collects the activities bound to
 * the calling employee. Tenant and user come from the tenantId and userId headers, and userId
 * arrives as text that is parsed to a Long where needed. adminUserCode first looks up the
 * employee's certification record, then scans activities from ActivityFactory and keeps those
 * whose roles JSON names that employee's admin view id.
 */
package com.sellario.server.api.task;

import com.alibaba.fastjson.JSON;
import com.functional.dto.task.TaskAdminUserInfoDto;
import com.functional.dto.task.TaskListDto;
import com.functional.server.task.TaskAdminUserService;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.igoodsale.ucetner.model.EmployeeCertificationInfo;
import com.igoodsale.ucetner.service.EmployeeCertificationInfoService;
import com.sellario.server.factory.activity.ActivityFactory;
import com.sellario.vo.ActivityListByIdVo;
import com.sellario.vo.AdminUserCodeVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName TaskManagementController
 * @Description 任务管理
 */

@RestController
@RequestMapping("/taskManagement")
@Api(tags = "任务管理")
public class TaskManagementController {

    @DubboReference
    private TaskAdminUserService taskAdminUserService;
    
    @DubboReference
    private EmployeeCertificationInfoService employeeCertificationInfoService;
    
    /**
     * A local Spring bean, unlike the Dubbo proxies above; it returns the activity handler for a
     * given numeric type.
     */
    @Autowired
    private ActivityFactory activityFactory;


    @ApiOperation(value = "任务进度列表")
    @PostMapping("/taskScheduleList")
    public Result taskScheduleList(@RequestHeader("tenantId") Long tenantId, @RequestHeader String userId, @RequestBody TaskListDto taskListDto) {
        // The header values overwrite tenant and user in the body. A non-numeric userId header
        // makes Long.parseLong throw NumberFormatException before the service is called.
        taskListDto.setTenantId(tenantId);
        taskListDto.setUserId(Long.parseLong(userId));
        PageResult pageResult = taskAdminUserService.taskScheduleList(taskListDto);
        // Wraps the remote page result in a SUCCEED result; exceptions from the call are not
        // caught here.
        return new Result(ReturnCodeEnum.SUCCEED, pageResult);
    }

    @ApiOperation(value = "保存任务进度")
    @PostMapping("/saveTaskProgress")
    public Result saveTaskProgress(@RequestHeader("tenantId") Long tenantId, @RequestBody TaskAdminUserInfoDto taskAdminUserInfoDto) {
        // Only tenantId is forced from the header; the user stays whatever the body carries.
        taskAdminUserInfoDto.setTenantId(tenantId);
        return taskAdminUserService.saveTaskProgress(taskAdminUserInfoDto);
    }

    @ApiOperation(value = "点击我知道了 调用")
    @PostMapping("/updatePushTypeByTenantIdAndViewIdList")
    public Result updatePushTypeByTenantIdAndViewIdList(@RequestHeader("tenantId") Long tenantId, @RequestParam List<String> viewIdList) {
        // Spring binds viewIdList from a repeated or comma-separated request parameter, and the
        // service Result is returned directly.
        return taskAdminUserService.updatePushTypeByTenantIdAndViewIdList(tenantId, viewIdList);
    }

    @ApiOperation(value = "任务状态数量统计")
    @GetMapping("/adminUserTaskStatusCountStatistics")
    public Result adminUserTaskStatusCountStatistics(@RequestHeader("tenantId") Long tenantId, @RequestHeader String userId) {

        // A non-numeric userId header throws NumberFormatException here, before the remote call.
        return taskAdminUserService.adminUserTaskStatusCountStatistics(tenantId,Long.parseLong(userId));
    }
    
    @ApiOperation(value = "活码员工吗")
    @GetMapping("/adminUserCode")
    public Result adminUserCode(@RequestHeader("tenantId") Long tenantId, @RequestHeader String userId){
        // A blank userId would make parseLong fail, so it is rejected first with PARAMETER_ERROR
        // and null data.
        if(Objects.isNull(tenantId) || StringUtils.isBlank(userId)){
            return new Result(ReturnCodeEnum.PARAMETER_ERROR.getValue(),ReturnCodeEnum.PARAMETER_ERROR.getDisplay(),null);
        }
        // The certification record links the user to an employee, and its adminViewId is the value
        // activity roles are matched against.
        EmployeeCertificationInfo info = employeeCertificationInfoService.getByTenantIdAndUserId(tenantId,Long.parseLong(userId));
        if(Objects.isNull(info)){
            // No record means the user is not certified or the employee was removed, and the
            // message asks them to log out and certify again.
            return new Result(ReturnCodeEnum.ERROR.getValue(),"该用户未完成认证或对应员工已被删除，请退出重新认证",null);
        }
        List<AdminUserCodeVo> adminUserCodeVos = new ArrayList<>();
        /**查活码**/
        List<ActivityListByIdVo> activityList = activityFactory.getActivity(9).getActivityAll(tenantId,null,9L,1,0,null,null,null,null,null,null,1,1000);
        // Activities come from the type 9 handler with fixed arguments, including the closing 1
        // and 1000. Each activity is kept only if its roles JSON has a relationNumber equal to the
        // employee's adminViewId.
        for(ActivityListByIdVo activityListByIdVo : activityList){
            String roles = activityListByIdVo.getRoles();
            if(StringUtils.isBlank(roles)){
                // Activities with blank roles are skipped before parsing, since there is nothing
                // to match.
                continue;
            }
            /**查对应员工id**/
            AdminUserCodeVo adminUserCodeVo = JSON.parseObject(roles,AdminUserCodeVo.class);
            // Example: roles with relationNumber A1 are kept only when info.getAdminViewId() is
            // A1, so other employees' codes are dropped.
            if(!adminUserCodeVo.getRelationNumber().equals(info.getAdminViewId())){
                continue;
            }
            // The id and name come from the activity, not the roles JSON, so each returned entry
            // names the activity it belongs to.
            adminUserCodeVo.setId(activityListByIdVo.getActivityId());
            adminUserCodeVo.setName(activityListByIdVo.getActivityName());
            adminUserCodeVos.add(adminUserCodeVo);
        }
        // An employee with no matching activities gets SUCCEED with an empty list, not an error.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), adminUserCodeVos);
    }
}
