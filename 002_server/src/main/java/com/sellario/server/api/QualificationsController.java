/*
 * Exposes one GET endpoint. It reads the tenant ID from a request header and the shop ID and
 * qualification class from query parameters. It passes all three to a QualificationsService
 * reached through Dubbo and wraps the returned DTO in a success Result.
 */
package com.sellario.server.api;

import com.base.server.common.dto.QualificationsXcxDto;
import com.base.server.common.service.QualificationsService;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;

import io.swagger.annotations.ApiOperation;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 资质信息 Controller
 */
@RestController
@RequestMapping("/qualifications")
public class QualificationsController {
    /**
     * Injected by Dubbo as a remote service reference rather than a local Spring bean, so the call
     * below goes to the remote provider.
     */
    @DubboReference
    private QualificationsService qualificationsService;

    /**
     * 获取门店或者商户资质信息
     *
     * @param qualificationsClass 资质归属类别
     * @param shopId              关联ID值
     * @param tenantId            租户ID
     * @return Result
     */
    @GetMapping("/getTenantOrPoiQualifications")
    @ApiOperation(value = "获取门店或者商户资质信息")
    public Result<QualificationsXcxDto> getTenantOrPoiQualifications(@RequestHeader("tenantId") Long tenantId,
                                                                     @RequestParam Long shopId,
                                                                     @RequestParam int qualificationsClass) {
        QualificationsXcxDto qualificationsXcxDto = qualificationsService.getXcxQualifications(tenantId, shopId, qualificationsClass);
        // The payload is wrapped with SUCCEED even when the service returns null, so callers must
        // check the payload to know whether qualifications were found.
        return new Result(ReturnCodeEnum.SUCCEED, qualificationsXcxDto);
    }
}
