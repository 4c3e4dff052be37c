package com.sellario.stubs.ucenter;

import com.alibaba.fastjson.JSONObject;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.igoodsale.ucetner.model.AdminUser;
import com.igoodsale.ucetner.service.UcAdminUserService;
import com.sellario.stubs.StubData;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.DigestUtils;

/**
 * Stand-in for the user centre's UcAdminUserService: the admin users (employees) of stub-data.json ("adminUsers",
 * passwords kept as MD5), looked up by viewId, and a mini-program user's certification as one of the tenant's
 * employees by phone and password (recorded in EmployeeCertificationInfoServiceStub).
 */
@DubboService
public class UcAdminUserServiceStub implements UcAdminUserService {

    @Autowired
    private StubData stubData;

    @Autowired
    private EmployeeCertificationInfoServiceStub certifications;

    @Override
    public AdminUser getByViewId(Long viewId) {
        return stubData.find("adminUsers", a -> Objects.equals(viewId, a.getLong("viewId"))).stream()
                .findFirst().map(a -> a.toJavaObject(AdminUser.class)).orElse(null);
    }

    @Override
    public List<AdminUser> getByViewIds(String viewIds) {
        List<String> ids = Arrays.asList(viewIds.split(","));
        return stubData.find("adminUsers", a -> ids.contains(a.getString("viewId"))).stream()
                .map(a -> a.toJavaObject(AdminUser.class)).collect(Collectors.toList());
    }

    /** Certifies the user as the tenant's employee with this phone, when the password matches. */
    @Override
    public Result employeeCertification(Long tenantId, Long userId, String phone, String password) {
        List<JSONObject> admins = stubData.find("adminUsers",
                a -> Objects.equals(tenantId, a.getLong("tenantId")) && phone.equals(a.getString("phone")));
        if (admins.isEmpty()) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该手机号不是本商户员工", null);
        }
        JSONObject admin = admins.get(0);
        if (!DigestUtils.md5DigestAsHex(password.getBytes(StandardCharsets.UTF_8)).equals(admin.getString("password"))) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "密码错误", null);
        }
        certifications.certify(tenantId, userId, admin.getLong("viewId"));
        return new Result(ReturnCodeEnum.SUCCEED, admin.toJavaObject(AdminUser.class));
    }

    @Override
    public Result validationEmployeeCertification(Long tenantId, Long userId) {
        return new Result(ReturnCodeEnum.SUCCEED, certifications.getByTenantIdAndUserId(tenantId, userId) != null);
    }
}
