/*
 * Serves the personal center configuration over HTTP. Three POST endpoints take a JSON body
 * (background or VIP, order and wealth entries, or logo) and hand it to the locally injected
 * service to save or update. A GET endpoint returns the stored configuration for one tenant. Each
 * endpoint wraps its outcome in a Result built from the SUCCEED code and display text. If the
 * service throws, the method exits before any Result is built.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.domain.mongodb.BackGroundInfoSetting;
import com.sellario.domain.mongodb.LogoInfo;
import com.sellario.domain.mongodb.OrderAndWealthSetting;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.PersonalCenterSettingService;
import com.sellario.vo.PersonalCenterSettingVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "个人中心配置接口")
@RestController
@RequestMapping("/api/personalCenter")
public class PersonalCenterSettingController {
    private static final Logger log = LoggerFactory.getLogger(PersonalCenterSettingController.class);
    @Autowired
    private PersonalCenterSettingService personalCenterSettingService;

    /*
    背景图片或者vip保存/更新
    */
    @PostMapping("/backGroundOrVipSave")
    @ApiOperation(value = "背景图片或者vip保存/更新")
    public Result backGroundOrVipSave(@RequestBody BackGroundInfoSetting backGroundInfoSetting) {
        // The result data is the moduleKey, read from the same body object after the save call
        // returns, not the fixed string that the other save endpoints use.
        personalCenterSettingService.backGroundOrVipSave(backGroundInfoSetting);
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), backGroundInfoSetting.getModuleKey());
    }

    @PostMapping("/orderAndWealthSave")
    @ApiOperation(value = "订单/零钱包/优惠券/礼品卡/企业福利/分销/保存/更新")
    public Result orderAndWealthSave(@RequestBody OrderAndWealthSetting orderAndWealthSetting) {
        // On return, success is reported with the literal "ok" as data, whatever the save did with
        // the setting.
        personalCenterSettingService.orderAndWealthSave(orderAndWealthSetting);
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "ok");
    }

    @PostMapping("/logoSave")
    @ApiOperation(value = "logo信息保存/更新")
    public Result logoSave(@RequestBody LogoInfo logoInfo) {
        // As with order and wealth, the saved LogoInfo is not echoed back; the caller only gets
        // "ok".
        personalCenterSettingService.logoSave(logoInfo);
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "ok");
    }

    @GetMapping("/getPersonalCenterSetting")
    @ApiOperation(value = "获取个人中心配置数据")
    public Result<PersonalCenterSettingVo> getPersonalCenterSetting(@RequestParam("tenantId") String tenantId) {
        // tenantId is a required query parameter. Whatever the service returns, null included,
        // becomes the result data under the success code.
        PersonalCenterSettingVo personalCenterSetting = personalCenterSettingService.getPersonalCenterSetting(tenantId);
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), personalCenterSetting);
    }
}
