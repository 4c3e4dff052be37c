/*
 * Thin REST layer over two Dubbo remote services: one for a user's info and one for a tenant's
 * user config list. Each endpoint hands its inputs straight to a single service call and wraps the
 * return in a success Result. No checks happen here, so validation and tenant scoping are left to
 * the services. The tenant id comes from a request header, but save takes none and relies on the
 * DTO alone.
 */
package com.sellario.server.api.base;

import com.base.server.common.dto.base.BaseUserConfigDto;
import com.base.server.common.dto.base.BaseUserInfoDto;
import com.base.server.common.service.base.BaseUserConfigService;
import com.base.server.common.service.base.BaseUserInfoService;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/base_user/info")
public class BaseUserInfoController {

    private static final Logger log = LoggerFactory.getLogger(BaseUserInfoController.class);

    @DubboReference
    private BaseUserConfigService baseUserConfigService;

    @DubboReference
    private BaseUserInfoService baseUserInfoService;

    @PostMapping("/save")
    public Result save(@RequestBody BaseUserInfoDto baseUserInfoDto){
        // Success is reported once the call returns; a failure in the service surfaces as an
        // exception rather than as an error Result.
        baseUserInfoService.saveOrEdit(baseUserInfoDto);
        return new Result(ReturnCodeEnum.SUCCEED);

    }

    @GetMapping("/detail")
    public Result detail(@RequestHeader Long tenantId, @RequestParam String userId){
        // The service takes userId first and tenantId second.
        BaseUserInfoDto detail = baseUserInfoService.detail(userId, tenantId);
        return new Result(ReturnCodeEnum.SUCCEED,detail);
    }

    /**
     * This overloads detail and is told apart by its parameters: with only the tenant header, it
     * returns every config entry the service gives for that tenant.
     */
    @GetMapping("/config")
    public Result detail(@RequestHeader Long tenantId){
        List<BaseUserConfigDto> detail = baseUserConfigService.detail(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED,detail);
    }


}
