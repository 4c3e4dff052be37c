/*
 * Serves a tenant's basic information settings over REST by forwarding to a Dubbo BasicInfoService
 * and logging each request first. Both endpoints read the tenant id from a request header and
 * return the service's Result unchanged. The service therefore decides the success and error codes
 * that clients see.
 */
package com.sellario.server.api.basicInfo;

import com.functional.dto.basicinfo.BasicInfoDto;
import com.functional.server.basicInfo.BasicInfoService;
import com.functional.vo.userbasicInfo.BasicInfoVo;
import com.igoodsale.framework.constants.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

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

@Api(tags = "用户属性配置")
@RestController
@RequestMapping("/api/basicInfo")
public class BasicInfoController {

    private static final Logger log = LoggerFactory.getLogger(BasicInfoController.class);

    @DubboReference
    public BasicInfoService basicInfoService;

    @ApiOperation("查询基础信息")
    @GetMapping("/getBasicInfoList")
    public Result<List<BasicInfoVo>> getUserBasicInfo(@RequestHeader Long tenantId, @RequestParam(required = false)Integer status) {
        log.info("getBasicInfoList查询基础信息：{},{}", tenantId, status);
        return basicInfoService.getBasicInfoList(tenantId,status);
    }

    @ApiOperation("修改基础信息")
    @PostMapping("/updateBasicInfo")
    public Result<String> saveUserBasicInfo(@RequestHeader Long tenantId, @Valid @RequestBody BasicInfoDto dto) {
        log.info("saveUserBasicInfo保存修改：{},{}", tenantId,dto);
        return basicInfoService.updateBasicInfo(tenantId,dto);
    }
}
