package com.igoodsale.ucetner.service;

import com.igoodsale.ucetner.model.EmployeeCertificationInfo;

/**
 * 员工认证信息服务
 */
public interface EmployeeCertificationInfoService {

    /**
     * 查询用户的员工认证信息
     */
    EmployeeCertificationInfo getByTenantIdAndUserId(Long tenantId, Long userId);
}
