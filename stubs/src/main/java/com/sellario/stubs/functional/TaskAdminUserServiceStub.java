package com.sellario.stubs.functional;

import com.alibaba.fastjson.JSONObject;
import com.functional.dto.task.TaskAdminUserInfoDto;
import com.functional.dto.task.TaskListDto;
import com.functional.server.task.TaskAdminUserService;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.igoodsale.ucetner.model.EmployeeCertificationInfo;
import com.sellario.stubs.StubData;
import com.sellario.stubs.ucenter.EmployeeCertificationInfoServiceStub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's TaskAdminUserService: the tasks assigned to the admin users (employees) of
 * stub-data.json ("adminUserTasks": target and completed numbers, end time, whether the new-task notice was read),
 * kept in memory. A mini-program user sees the tasks of the employee they certified as (user centre stand-in);
 * a task's status is computed: 1 in progress, 2 completed (target reached), 3 expired (end time passed first).
 */
@DubboService
public class TaskAdminUserServiceStub implements TaskAdminUserService {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private StubData stubData;

    @Autowired
    private EmployeeCertificationInfoServiceStub certifications;

    private List<JSONObject> tasks;

    @PostConstruct
    void load() {
        tasks = stubData.find("adminUserTasks", t -> true).stream()
                .map(t -> new JSONObject(new LinkedHashMap<>(t))).collect(Collectors.toList());
    }

    @Override
    public PageResult taskScheduleList(TaskListDto taskListDto) {
        int pageIndex = taskListDto.getPageIndex() == null ? 1 : taskListDto.getPageIndex();
        int pageSize = taskListDto.getPageSize() == null ? 10 : taskListDto.getPageSize();
        List<JSONObject> mine = tasksOf(taskListDto.getTenantId(), taskListDto.getUserId()).stream()
                .filter(t -> taskListDto.getStatus() == null || taskListDto.getStatus().equals(t.getInteger("status")))
                .collect(Collectors.toList());
        PageResult<List<JSONObject>> page = new PageResult<>();
        page.setData(mine.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        page.setPageIndex(pageIndex);
        page.setPageSize(pageSize);
        page.setTotal(mine.size());
        page.setPages((mine.size() + pageSize - 1) / pageSize);
        return page;
    }

    /** Adds the numbers completed this time to a task of the tenant that is still in progress. */
    @Override
    public Result saveTaskProgress(TaskAdminUserInfoDto taskAdminUserInfoDto) {
        JSONObject task = tasks.stream().filter(t -> Objects.equals(taskAdminUserInfoDto.getTenantId(), t.getLong("tenantId"))
                && t.getString("viewId").equals(taskAdminUserInfoDto.getViewId())).findFirst().orElse(null);
        if (task == null) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "任务不存在", null);
        }
        if (status(task) == 3) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "任务已结束", null);
        }
        task.put("completeNum", task.getIntValue("completeNum") + taskAdminUserInfoDto.getCompleteNum());
        return new Result(ReturnCodeEnum.SUCCEED, view(task));
    }

    /** Marks the tenant's tasks' new-task notices as read; answers how many were changed. */
    @Override
    public Result updatePushTypeByTenantIdAndViewIdList(Long tenantId, List<String> viewIdList) {
        List<JSONObject> unread = tasks.stream().filter(t -> Objects.equals(tenantId, t.getLong("tenantId"))
                && viewIdList.contains(t.getString("viewId")) && t.getIntValue("pushType") == 0).collect(Collectors.toList());
        unread.forEach(t -> t.put("pushType", 1));
        return new Result(ReturnCodeEnum.SUCCEED, unread.size());
    }

    @Override
    public Result adminUserTaskStatusCountStatistics(Long tenantId, Long userId) {
        List<JSONObject> mine = tasksOf(tenantId, userId);
        Map<String, Long> counts = new LinkedHashMap<>();
        counts.put("inProgressNum", mine.stream().filter(t -> t.getIntValue("status") == 1).count());
        counts.put("completedNum", mine.stream().filter(t -> t.getIntValue("status") == 2).count());
        counts.put("expiredNum", mine.stream().filter(t -> t.getIntValue("status") == 3).count());
        counts.put("unreadNum", mine.stream().filter(t -> t.getIntValue("pushType") == 0).count());
        return new Result(ReturnCodeEnum.SUCCEED, counts);
    }

    private List<JSONObject> tasksOf(Long tenantId, Long userId) {
        EmployeeCertificationInfo info = certifications.getByTenantIdAndUserId(tenantId, userId);
        if (info == null) {
            return Collections.emptyList();
        }
        return tasks.stream().filter(t -> Objects.equals(tenantId, t.getLong("tenantId"))
                && info.getAdminViewId().equals(t.getLong("adminViewId"))).map(this::view).collect(Collectors.toList());
    }

    private JSONObject view(JSONObject task) {
        JSONObject view = new JSONObject(new LinkedHashMap<>(task));
        view.put("status", status(task));
        return view;
    }

    private static int status(JSONObject task) {
        if (task.getIntValue("completeNum") >= task.getIntValue("targetNum")) {
            return 2;
        }
        return LocalDateTime.parse(task.getString("endTime"), TIME).isBefore(LocalDateTime.now()) ? 3 : 1;
    }
}
