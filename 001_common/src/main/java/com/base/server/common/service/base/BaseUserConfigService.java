/*
 * Declares saving and reading of a tenant's login-method configuration, handled as a list of
 * config DTOs.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseUserConfigDto;

import java.util.List;

public interface BaseUserConfigService {

    /**
     * 新增或者修改登录方式配置信息
     */
    void saveOrEdit(List<BaseUserConfigDto> configList);

    /**
     * 获取登录方式配置信息详情
     */
    List<BaseUserConfigDto> detail(Long tenantId);

}
