/*
 * Exposes HTTP endpoints under /bindingVipCard that forward member-card binding requests to a
 * remote Dubbo service: saving a binding, listing bindings by phone and card number, checking and
 * changing a card password, and unbinding. Each handler passes its parameters straight through and
 * returns the service's Result unchanged. Only save adds data, taking the tenant from a request
 * header. The injected service proxy is the only state.
 */
package com.sellario.server.api.vipcard;

import com.functional.dto.vipcard.SaveBindingVipCardDto;
import com.functional.server.vipcard.BindingVipCardService;
import com.functional.vo.vipcard.BindingVipCardVo;
import com.igoodsale.framework.constants.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bindingVipCard")
@Api(tags = "会员卡配置绑定相关接口")
public class BindingVipCardController {

    private static final Logger log = LoggerFactory.getLogger(BindingVipCardController.class);

    /**
     * Dubbo injects a proxy to the remote service, and every handler calls through it.
     */
    @DubboReference
    private BindingVipCardService bindingVipCardService;

    @ApiOperation("保存")
    @PostMapping("/save")
    public Result save(@RequestHeader Long tenantId, @RequestBody SaveBindingVipCardDto saveBindingVipCardDto) {
        // The header value overwrites any tenantId sent in the body. @RequestHeader is required by
        // default, so a request without it is rejected before reaching the service.
        saveBindingVipCardDto.setTenantId(tenantId);
        return bindingVipCardService.save(saveBindingVipCardDto);
    }

    @ApiOperation("查询详情")
    @GetMapping("/getBindingVipCardList")
    public Result<List<BindingVipCardVo>> getBindingVipCardList(@RequestParam String phone, @RequestParam String cardNo) {
        return bindingVipCardService.getBindingVipCardList(phone, cardNo);
    }

    @ApiOperation("效验会员卡密码")
    @RequestMapping(value = "/validationCardNoPassword", method = {RequestMethod.GET, RequestMethod.POST})
    public Result validationCardNoPassword(@RequestParam String fromPhone,
                                           @RequestParam String bindingPhone,
                                           @RequestParam String cardNo,
                                           @RequestParam String password) {
        return bindingVipCardService.validationCardNoPassword(fromPhone, bindingPhone, cardNo, password);
    }

    @ApiOperation("修改配置会员卡密码")
    @RequestMapping(value = "/updateCardNoPassword", method = {RequestMethod.GET, RequestMethod.POST})
    public Result updateCardNoPassword(@RequestParam String fromPhone,
                                       @RequestParam String bindingPhone,
                                       @RequestParam String cardNo,
                                       @RequestParam String password
                                       ) {
        return bindingVipCardService.updateCardNoPassword(fromPhone, bindingPhone, cardNo, password);
    }

    @ApiOperation("解绑删除配置会员卡")
    @GetMapping("/unbinding")
    public Result unbinding(@RequestParam String viewId) {
        // Only viewId identifies the binding here; no tenant header is read.
        return bindingVipCardService.unbinding(viewId);
    }

}
