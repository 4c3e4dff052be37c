/*
 * Exposes HTTP endpoints that read and change one store's discount settings through
 * PreferentialConfigService. The read and the rounding-off update identify the record by tenant
 * (header) and, for the read, by shop. Every other update targets a preferentialId and receives
 * back an affected-row count. A count of zero becomes an ERROR result; any other count becomes
 * SUCCEED. None of these results carry a payload.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.dto.ChangePriceConfigDto;
import com.sellario.dto.WipingMethodConfigDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.PreferentialConfigService;
import com.sellario.vo.PreferentialConfigVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 优惠设置
 *
 */
@RestController
@RequestMapping("/preferential/config")
@Api(tags = "优惠设置")
public class PreferentialConfigController {

    private static final Logger log = LoggerFactory.getLogger(PreferentialConfigController.class);


    /**
     * The only collaborator; every endpoint is a single call to it.
     */
    @Autowired
    private PreferentialConfigService preferentialConfigService;

    /**
     * 查看优惠折扣
     */
    @ApiOperation("查看优惠折扣")
    @PostMapping("/getPreferentialConfig")
    public Result getPreferentialConfig(@RequestHeader("tenantId") Long tenantId,
                                        @RequestParam("shopId") Long shopId) {
        // The tenant comes from the request header and the shop from a query parameter. The view
        // object is returned as the SUCCEED payload with no null check.
        PreferentialConfigVo preferentialConfig =
                preferentialConfigService.getPreferentialConfig(tenantId, shopId);
        return new Result(ReturnCodeEnum.SUCCEED, preferentialConfig);
    }

    /**
     * 优惠设置
     */
    @ApiOperation("优惠设置开关")
    @PostMapping("/updatePreferentialConfig")
    public Result updatePreferentialConfig(@RequestParam("preferentialId") Long preferentialId,
                                           @RequestParam("confirmType") Integer confirmType) {
        // Zero affected rows, for example an unknown preferentialId, yields ERROR with the enum's
        // own code and text and no message.
        int update = preferentialConfigService.updatePreferentialConfig(preferentialId, confirmType);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 门店自行设置优惠折扣开关
     */
    @ApiOperation("门店自行设置优惠折扣开关")
    @PostMapping("/updatePreferentialIsDesign")
    public Result updatePreferentialIsDesign(@RequestParam("preferentialId") Long preferentialId,
                                             @RequestParam("isDesign") Integer isDesign) {
        // isDesign is passed on without any range check here; zero rows updated means ERROR.
        int update = preferentialConfigService.updatePreferentialIsDesign(preferentialId, isDesign);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 改价开关
     */
    @ApiOperation("改价功能开关")
    @PostMapping("/isChangePrice")
    public Result updatePreferentialIsChangePrice(@RequestParam("preferentialId") Long preferentialId,
                                                  @RequestParam("isChangePrice") Integer isChangePrice) {
        // The route name differs from the handler name. Only the affected-row count decides the
        // outcome.
        int update = preferentialConfigService.updatePreferentialIsChangePrice(preferentialId, isChangePrice);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 抹零设置
     */
    @ApiOperation("抹零设置")
    @PostMapping("/wipingMethod")
    public Result updatePreferentialWipingMethod(@RequestHeader("tenantId") Long tenantId,
                                                 @RequestBody WipingMethodConfigDto wipingMethodConfigDto) {
        // No count comes back from this service call, so the result is always SUCCEED unless the
        // service throws.
        preferentialConfigService.updatePreferentialWipingMethod(tenantId, wipingMethodConfigDto);
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 整单折扣
     */
    @ApiOperation("整单折扣")
    @PostMapping("/updateDiscount")
    public Result updateDiscount(@RequestParam("preferentialId") Long preferentialId,
                                 @RequestParam("discounts") String discounts) {
        // discounts stays a raw string and is not parsed or validated in this controller.
        int update = preferentialConfigService.updateDiscount(preferentialId, discounts);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 整单立减
     */
    @ApiOperation("整单立减")
    @PostMapping("/updateKnock")
    public Result updateKnock(@RequestParam("preferentialId") Long preferentialId,
                              @RequestParam("knocks") String knocks) {
        // knocks is passed as an unparsed string, like discounts above.
        int update = preferentialConfigService.updateKnock(preferentialId, knocks);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 改价保存
     */
    @ApiOperation("改价保存")
    @PostMapping("/saveChangePrice")
    public Result saveChangePrice(@RequestBody ChangePriceConfigDto changePriceConfigDto) {
        // The whole DTO goes to the service. Which record it targets is decided from its fields,
        // not from a separate parameter.
        int update = preferentialConfigService.saveChangePrice(changePriceConfigDto);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }

    /**
     * 改变改价类型
     */
    @ApiOperation("改变改价类型")
    @PostMapping("/changePriceType")
    public Result changePriceType(@RequestParam("preferentialId") Long preferentialId,
                                  @RequestParam("changePriceType") Integer changePriceType) {
        // The route /changePriceType maps to the service method updateChangePriceType. Zero rows
        // again means ERROR.
        int update = preferentialConfigService.updateChangePriceType(preferentialId, changePriceType);
        if (update == 0){
            return new Result(ReturnCodeEnum.ERROR);
        }
        return new Result(ReturnCodeEnum.SUCCEED);
    }
}
