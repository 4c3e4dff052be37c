/*
 * Exposes task operations both as a Spring bean and as a Dubbo service. Schedule listing and
 * progress saving are forwarded unchanged to the remote TaskAdminUserService, so their results
 * come straight from that service. vxQrCode works locally: it looks up the tenant's WeChat app id
 * and asks WxQrCodeService to create a code that carries the task view id to a fixed mini-program
 * page.
 */
package com.sellario.server.service.serviceimpl.task;

import com.functional.dto.task.TaskAdminUserInfoDto;
import com.functional.dto.task.TaskListDto;
import com.functional.server.task.TaskAdminUserService;
import com.igoodsale.framework.constants.PageResult;
import com.igoodsale.framework.constants.Result;
import com.sellario.domain.WxConfigEntity;
import com.sellario.service.WxConfigService;
import com.sellario.service.WxQrCodeService;
import com.sellario.service.task.TaskInfoService;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class TaskInfoServiceImpl implements TaskInfoService {

    private static final Logger log = LoggerFactory.getLogger(TaskInfoServiceImpl.class);

    @Autowired
    private WxConfigService wxConfigService;
    @Autowired
    private WxQrCodeService wxQrCodeService;

    @DubboReference
    private TaskAdminUserService taskAdminUserService;

    @Override
    public String vxQrCode(String taskAdminUserViewId,Long tenantId) {
        // The config is keyed by the tenant id's string form. A null tenantId throws
        // NullPointerException here, and a missing config fails on the next line.
        WxConfigEntity wxConfig = wxConfigService.getConfigByTenant(tenantId.toString());
        String appId = wxConfig.getAppId();
        // The view id is the only parameter in the code's payload; for example, view id "abc"
        // gives "taskAdminUserViewId=abc".
        String params = "taskAdminUserViewId="+taskAdminUserViewId;
        return wxQrCodeService.saveQrCode(params, appId,"pages/classify/pages/main/index");
    }

    @Override
    public PageResult taskScheduleList(TaskListDto taskListDto) {
        return taskAdminUserService.taskScheduleList(taskListDto);
    }

    @Override
    public Result saveTaskProgress(TaskAdminUserInfoDto taskAdminUserInfoDto) {
        return taskAdminUserService.saveTaskProgress(taskAdminUserInfoDto);
    }
}
