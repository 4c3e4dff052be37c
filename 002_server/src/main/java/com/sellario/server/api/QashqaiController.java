/*
 * Exposes HTTP endpoints for a sales-referral member area: member profile, fans, commission
 * detail, orders and personal record, each backed by one QashqaiService call. Each handler wraps
 * its call in a try/catch. On success it returns the SUCCEED code and display text with the
 * service result as data. On any Exception it prints the stack trace and returns a bare ERROR
 * result. Endpoints tagged for the mini program read userViewId, and usually tenantId, from
 * request headers. The "pc" variants take the same ids from query parameters or the request body,
 * so the caller chooses them.
 */
package com.sellario.server.api;

import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.dto.FansDto;
import com.sellario.dto.RatioDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.dto.ShopConsumerDto;
import com.sellario.service.QashqaiService;
import com.sellario.vo.FansNumVo;
import com.sellario.vo.InformationVVo;
import com.sellario.vo.InformationVo;
import com.sellario.vo.MDistributionConsumerOrdersVo;
import com.sellario.vo.MDistributionLevelModRecordVo;
import com.sellario.vo.ShopConsumerNumVo;
import com.sellario.vo.ShopConsumerOrdersVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 逍客中心
 *
 */
@RestController
@RequestMapping("/api/qashqai")
@Api(tags = "逍客中心模块")
public class QashqaiController {
    private static final Logger log = LoggerFactory.getLogger(QashqaiController.class);

    /**
     * The only data source for every endpoint in this controller.
     */
    @Autowired
    private QashqaiService qashqaiService;

    /**
     * 逍客信息
     */
    @ApiOperation("逍客信息V")
    @GetMapping("/informationV")
    public Result<InformationVVo> informationV(@RequestHeader("userViewId") Long userViewId,
                                              @RequestParam("tenantId") Long tenantId) {
        // The sources are mixed here: userViewId comes from a header and tenantId from a query
        // parameter, unlike information below, which takes both from headers.
        try {
            InformationVVo informationVVoResult = qashqaiService.informationV(userViewId, tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), informationVVoResult);
        } catch (Exception e) {
            // Every exception, checked or runtime, is caught. The client sees only the ERROR code,
            // and the detail goes to standard error.
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }


    /**
     * 我的粉丝
     */
    @ApiOperation("我的粉丝 --小程序")
    @PostMapping("/fans")
    public Result<PageResult<MDistributionConsumerOrdersVo>> fans(@RequestHeader("userViewId") Long userViewId,
                                                                  @RequestHeader("tenantId") Long tenantId,
                                                                  @RequestBody FansDto fansDto) {
        try {
            // The header tenant overwrites any tenantId sent in the body, so the body cannot
            // select another tenant. This must happen before the service call.
            fansDto.setTenantId(tenantId);
            PageResult<MDistributionConsumerOrdersVo> fans = qashqaiService.getFans(userViewId, fansDto);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), fans);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 我的粉丝
     */
    @ApiOperation("我的粉丝 --pc")
    @PostMapping("/fansPc")
    public Result<PageResult> fansPc(@RequestBody FansDto fansDto) {
        try {
            // Unlike fans, the tenantId in the body is kept as sent, and userViewId is read from
            // the body and also passed inside it.
            PageResult fans = qashqaiService.getFans(fansDto.getUserViewId(), fansDto);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), fans);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 逍客信息
     */
    @ApiOperation("逍客信息 -小程序")
    @GetMapping("/information")
    public Result<InformationVo> information(@RequestHeader("userViewId") Long userViewId,
                                             @RequestHeader("tenantId") Long tenantId) {
        try {
            // Both ids come from headers; informationPc calls the same service method with query
            // parameters instead.
            InformationVo information = qashqaiService.information(userViewId, tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), information);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 逍客信息
     */
    @ApiOperation("逍客信息 --pc")
    @GetMapping("/informationPc")
    public Result<InformationVo> informationPc(@RequestParam("userViewId") Long userViewId,
                                               @RequestParam("tenantId") Long tenantId) {
        try {
            // Same service call as information, but both ids come from query parameters.
            InformationVo information = qashqaiService.information(userViewId, tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), information);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 个人粉丝数
     */
    @ApiOperation("个人粉丝数 --pc")
    @GetMapping("/fansNum")
    public Result<FansNumVo> fansNum(@RequestParam("userViewId") Long userViewId,
                                     @RequestParam("tenantId") Long tenantId) {
        try {
            // Counts for the given user and tenant, returned as the payload.
            FansNumVo fansNumDto = qashqaiService.fansNum(userViewId, tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), fansNumDto);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 佣金明细
     */
    @ApiOperation("佣金明细 --小程序")
    @PostMapping("/ratio")
    public Result<PageResult<InformationVo>> ratio(@RequestHeader("userViewId") Long userViewId,
                                                @RequestHeader("tenantId") Long tenantId,
                                                @RequestBody RatioDto ratioDto) {
        try {
            // The ids from the headers are passed separately; ratioDto is passed on unmodified.
            PageResult<InformationVo> ratio = qashqaiService.getRatio(userViewId,tenantId,ratioDto);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), ratio);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 佣金明细
     */
    @ApiOperation("佣金明细 --pc")
    @PostMapping("/ratioPc")
    public Result<PageResult> ratioPc(@RequestBody RatioDto ratioDto) {
        try {
            // Both ids are read from the body itself and passed alongside the same body.
            PageResult<InformationVo> ratio = qashqaiService.getRatio(ratioDto.getUserViewId(),ratioDto.getTenantId(),ratioDto);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), ratio);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 我的订单
     */
    @ApiOperation("我的订单 --pc")
    @PostMapping("/shopConsumer")
    public Result<PageResult<List<ShopConsumerOrdersVo>>> shopConsumer(@RequestBody ShopConsumerDto shopConsumerDto) {
        try {
            // Only userViewId is pulled out of the body; the tenant, if any, travels inside
            // shopConsumerDto.
            PageResult<List<ShopConsumerOrdersVo>> shopConsumer = qashqaiService.getShopConsumer(shopConsumerDto.getUserViewId(),shopConsumerDto);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), shopConsumer);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 我的订单数
     */
    @ApiOperation("我的订单数 --pc")
    @GetMapping("/shopConsumerNum")
    public Result<ShopConsumerNumVo> shopConsumerNum(@RequestParam("userViewId") Long userViewId,
                                                     @RequestParam("tenantId") Long tenantId) {
        try {
            // The service takes tenantId first and userViewId second, the reverse of the request
            // parameter order, so keep this argument order when editing.
            ShopConsumerNumVo shopConsumerNum = qashqaiService.getShopConsumerNum(tenantId,userViewId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), shopConsumerNum);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 销客详情 个人信息
     */
    @ApiOperation("销客详情 个人信息 --pc")
    @GetMapping("/getPersonal")
    public Result<MDistributionLevelModRecordVo> getPersonal(@RequestParam("userViewId") Long userViewId) {
        try {
            // Looked up by userViewId alone; no tenant is passed.
            MDistributionLevelModRecordVo personal = qashqaiService.getPersonal(userViewId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), personal);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR);
        }
    }
}
