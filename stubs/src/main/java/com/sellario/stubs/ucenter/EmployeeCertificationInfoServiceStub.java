package com.sellario.stubs.ucenter;

import com.igoodsale.ucetner.model.EmployeeCertificationInfo;
import com.igoodsale.ucetner.service.EmployeeCertificationInfoService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the user centre's EmployeeCertificationInfoService: which admin user (employee) a mini-program user
 * has certified as, per tenant. The certifications are made by UcAdminUserServiceStub.employeeCertification and
 * live in memory.
 */
@DubboService
public class EmployeeCertificationInfoServiceStub implements EmployeeCertificationInfoService {

    /** tenantId + "/" + userId -> adminViewId */
    private final Map<String, Long> certifications = new ConcurrentHashMap<>();

    @Override
    public EmployeeCertificationInfo getByTenantIdAndUserId(Long tenantId, Long userId) {
        Long adminViewId = certifications.get(tenantId + "/" + userId);
        if (adminViewId == null) {
            return null;
        }
        EmployeeCertificationInfo info = new EmployeeCertificationInfo();
        info.setAdminViewId(adminViewId);
        return info;
    }

    void certify(Long tenantId, Long userId, Long adminViewId) {
        certifications.put(tenantId + "/" + userId, adminViewId);
    }
}
