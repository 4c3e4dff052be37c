/*
 * Declares operations on login employee records: save or edit, invalidation by user, tenant-scoped
 * detail, and paged channel history filtered by phone and a time range.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseUserInfoDto;

import java.util.Map;

public interface BaseUserInfoService {

    /**
     * 新增或者修改登录员工信息
     */
    void saveOrEdit(BaseUserInfoDto employeeInfo);

    /**
     * 失效用户
     * @param userId
     */
    void updateStatusByUserId(String userViewId,Long userId);

    BaseUserInfoDto detail(String userViewId,Long tenantId);

    /**
     * 渠道信息
     */
    Map<String, Object> historicalSource(String phone,Integer pageNum, Integer pageSize,String startTime,String endTime);

}
