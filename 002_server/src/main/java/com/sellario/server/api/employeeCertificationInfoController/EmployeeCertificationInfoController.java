/*
 * Exposes two HTTP endpoints under /employeeCertificationInfo that forward employee certification
 * requests to a remote Dubbo user service. Tenant and user IDs come from request headers, while
 * phone and password come as request parameters. Each handler passes its inputs through unchanged
 * and returns the service's Result as the response body, so the controller keeps no state between
 * calls.
 */
package com.sellario.server.api.employeeCertificationInfoController;

import com.igoodsale.framework.constants.Result;
import com.igoodsale.ucetner.service.EmployeeCertificationInfoService;
import com.igoodsale.ucetner.service.UcAdminUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 员工认证相关接口
 */
@RequestMapping("/employeeCertificationInfo")
@Api(tags = "员工认证相关")
@RestController
public class EmployeeCertificationInfoController {


    private static final Logger log = LoggerFactory.getLogger(EmployeeCertificationInfoController.class);

    /**
     * Dubbo fills this field with a proxy to a remote service, so each handler's work happens in
     * another process over RPC.
     */
    @DubboReference
    private UcAdminUserService ucAdminUserService;

    @DubboReference
    private EmployeeCertificationInfoService employeeCertificationInfoService;

    /**
     * 员工认证接口
     *
     * @param tenantId 客户(租户)ID
     * @param userId   用户ID
     * @param phone    手机号
     * @param password 密码
     * @return
     */
    @ApiOperation("员工认证")
    @RequestMapping(value = "/employeeCertification", method = {RequestMethod.GET, RequestMethod.POST})
    public Result employeeCertification(@RequestHeader Long tenantId, @RequestHeader Long userId, @RequestParam String phone, @RequestParam String password) {
        // Both headers and both parameters are required by default, so Spring rejects a request
        // missing any of them before this call runs.
        return ucAdminUserService.employeeCertification(tenantId, userId, phone, password);
    }

    /**
     * 员工是否被认证
     *
     * @param tenantId 客户(租户)ID
     * @param userId   用户ID
     * @return
     */
    @ApiOperation("员工是否认证")
    @GetMapping("/validationEmployeeCertification")
    public Result validationEmployeeCertification(@RequestHeader Long tenantId, @RequestHeader Long userId) {
        // The answer depends only on the remote service's lookup for this tenant and user pair.
        return ucAdminUserService.validationEmployeeCertification(tenantId, userId);
    }

}
