/*
 * Exposes the WeChat card-bag operations over HTTP under /wxCard by passing request headers and
 * parameters straight to a remote WXCardBagService reached through Dubbo. Each handler wraps its
 * single remote call in a try block. Any exception is therefore logged and turned into an ERROR
 * Result carrying an empty list, rather than reaching the caller.
 */
package com.sellario.server.api;

import com.functional.dto.vipcard.VipCardDto;
import com.functional.server.vipcard.WXCardBagService;
import com.functional.server.vipcard.vipfactory.VipFactoryService;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;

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
@RequestMapping("/wxCard")
@Api(tags = "微信卡包")
public class WXCardBagController {

    private static final Logger log = LoggerFactory.getLogger(WXCardBagController.class);

    /**
     * Dubbo injects a remote proxy here, so each call below crosses the network and can fail with
     * an exception that the handlers absorb.
     */
    @DubboReference
    private WXCardBagService wxCardBagService;

    @DubboReference
    private VipFactoryService vipFactoryService;

    @ApiOperation(value = "创建微信会员卡")
    @PostMapping("/create-card")
    public Result createCard(@RequestHeader("vipTypeId")Long vipTypeId, @RequestHeader("tenantId")Long tenantId){
        try {
            // Both headers are required by Spring's defaults, so a request missing either one is
            // rejected before this call runs.
            return wxCardBagService.createCard(vipTypeId,tenantId);
        } catch (Exception e) {
            log.error("创建微信会员卡失败{}",e.getMessage());
        }
        // Reached only when the remote call threw; only the exception message is logged, and the
        // caller gets the ERROR code with an empty list and no detail.
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }


    @ApiOperation(value = "同步已添加到微信卡包")
    @PostMapping("/syncWxCard")
    public Result syncWxCard(@RequestHeader("tenantId")Long tenantId,@RequestBody VipCardDto vipCardDto){
        try {
            // Setting the tenant from the header overwrites any tenantId sent in the body, so the
            // service always sees the header's tenant.
            vipCardDto.setTenantId(tenantId);
            return wxCardBagService.syncWxCard(vipCardDto);
        } catch (Exception e) {
            log.error("同步已添加到微信卡包失败{}",e.getMessage());
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    @ApiOperation(value = "解密code，获取获取二维码需要的信息")
    @GetMapping("/decryptCode")
    public Result decryptCode(@RequestHeader("tenantId")Long tenantId,@RequestHeader("userId")Long userViewId,@RequestParam("code")String code){
        try {
            // The userId header is bound to userViewId and forwarded with the code unchanged.
            return wxCardBagService.decryptCode(tenantId,userViewId,code);
        } catch (Exception e) {
            log.error("解密code，获取获取二维码需要的信息失败{}",e.getMessage());
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }

    @ApiOperation(value = "获取微信卡包需要的参数")
    @GetMapping("/getWxCardBagParams")
    public Result getWxCardBagParams(@RequestHeader("tenantId")Long tenantId,@RequestHeader("userId")Long userViewId,@RequestParam("code")String code,@RequestParam("wxCardId")String wxCardId){
        try {
            // The four values are forwarded in this order, with the same fallback to an ERROR
            // Result on failure.
            return  wxCardBagService.getWxCardBagParams(tenantId,userViewId,code,wxCardId);
        } catch (Exception e) {
            log.error("获取微信卡包需要的参数失败{}",e.getMessage());
        }
        return new Result<>(ReturnCodeEnum.ERROR,new ArrayList<>());
    }
}
