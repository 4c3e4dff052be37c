/*
 * Exposes one GET endpoint that reads the tenant id from a request header and passes it to a
 * remote admin service over Dubbo, returning that service's Result unchanged.
 */
package com.sellario.server.api.tenant;

import com.base.server.common.service.BaseSuperAdminService;
import com.igoodsale.framework.constants.Result;

import io.swagger.annotations.ApiOperation;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tenant")
public class TenantController {

    @DubboReference
    private BaseSuperAdminService baseSuperAdminService;

    @ApiOperation(value = "商户信息展示接口(拓展字段)")
    @GetMapping("/getTenantInfo")
    public Result tenantInfo(@RequestHeader("tenantId") Long tenantId){
        // The header is required by default, so Spring rejects a request without it before this
        // line runs.
        return baseSuperAdminService.getInfo(tenantId);
    }
}
