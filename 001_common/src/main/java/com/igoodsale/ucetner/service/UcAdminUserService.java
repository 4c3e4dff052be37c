package com.igoodsale.ucetner.service;

import com.igoodsale.framework.constants.Result;
import com.igoodsale.ucetner.model.AdminUser;

import java.util.List;

/**
 * 用户中心员工服务
 */
public interface UcAdminUserService {

    /**
     * 按viewId查询员工
     */
    AdminUser getByViewId(Long viewId);

    /**
     * 按viewId批量查询员工，viewIds以逗号分隔
     */
    List<AdminUser> getByViewIds(String viewIds);

    /**
     * 员工认证
     */
    Result employeeCertification(Long tenantId, Long userId, String phone, String password);

    /**
     * 员工是否认证
     */
    Result validationEmployeeCertification(Long tenantId, Long userId);
}
