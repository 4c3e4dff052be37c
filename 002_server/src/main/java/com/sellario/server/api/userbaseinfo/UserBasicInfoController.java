/*
 * Two HTTP endpoints for per-tenant user basic info, both delegating to a remote Dubbo service and
 * returning its Result as is. One looks a user up by tenant and phone. The other saves a posted
 * DTO through the service's delete-and-save call after forcing its tenant to the header value.
 */
package com.sellario.server.api.userbaseinfo;

import com.functional.dto.userbasicInfo.UserBasicInfoDto;
import com.functional.server.userbasicInfo.UserBasicInfoService;
import com.functional.vo.userbasicInfo.UserBasicInfoVo;
import com.igoodsale.framework.constants.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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

/**
 * 用户基础信息数据操作(用户基础信息表类)
 */
@Api(tags = "用户基础信息")
@RestController
@RequestMapping("/api/user/basicInfo")
public class UserBasicInfoController {
    private static final Logger log = LoggerFactory.getLogger(UserBasicInfoController.class);

    @DubboReference
    public UserBasicInfoService userBasicInfoService;


    /**
     * @param tenantId：商户id
     * @param phone：手机号
     * @return 查询对应的用户信息
     */
    @ApiOperation(value = "根据手机号查询")
    @GetMapping("/getUserBasicInfo")
    public Result<UserBasicInfoVo> getUserBasicInfo(@RequestHeader Long tenantId, @RequestParam String phone) {
        log.info("getUserBasicInfo根据手机号查询：{},{}", tenantId, phone);
        // The tenant comes only from the header, so the same phone can resolve to different
        // records under different tenants.
        return userBasicInfoService.getUserBasicInfo(tenantId,phone);
    }

    /**
     * @param tenantId：商户id
     * @param userBasicInfoDto：用户信息数据传输类
     * @return 保存修改
     */
    @ApiOperation(value = "保存修改")
    @PostMapping("/saveUserBasicInfo")
    public Result<String> saveUserBasicInfo(@RequestHeader Long tenantId, @RequestBody UserBasicInfoDto userBasicInfoDto){
        // This is logged before the overwrite below, so the logged DTO still shows whatever
        // tenantId the body sent, not the header value the service receives.
        log.info("saveUserBasicInfo保存修改：{},{}", tenantId, userBasicInfoDto);
        //以请求头中的tenantId为准
        userBasicInfoDto.setTenantId(tenantId);
        return userBasicInfoService.delAndSaveUserBasicInfo(userBasicInfoDto);
    }
}
