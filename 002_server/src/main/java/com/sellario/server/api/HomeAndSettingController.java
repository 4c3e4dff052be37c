/*
 * Lets an admin front end save and read a tenant's home-page configuration and store or fetch
 * home-page preview data, delegating each operation to HomeAndSettingService. The save and read
 * endpoints wrap their service calls in try/catch and turn any exception into an ERROR Result with
 * empty data after logging it. The preview endpoints have no such guard, so their exceptions
 * propagate to Spring. Success results carry ReturnCodeEnum.SUCCEED's code.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.dto.AddPreviewStorageDto;
import com.sellario.dto.HomeAndSettingDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.HomeAndSettingService;
import com.sellario.vo.HomeAndSettingVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 首页配置接口
 */
@RestController
@RequestMapping("/api/homeAndSetting")
@Api(tags = "首页和配置")
public class HomeAndSettingController {

    private static final Logger log = LoggerFactory.getLogger(HomeAndSettingController.class);

    /**
     * All persistence and lookup lives in this service; the controller only adapts its results and
     * exceptions to Result objects.
     */
    @Autowired
    private HomeAndSettingService homeAndSettingService;

    /**
     * 保存首页配置
     * @param homeAndSettingDto 首页配置入参
     * @param request 请求信息
     * @return Result
     */
    @PostMapping("/add")
    @ApiOperation("保存首页配置-pc")
    public Result add(@RequestBody HomeAndSettingDto homeAndSettingDto, HttpServletRequest request){
        // Any exception from saving, whether from validation or storage, is caught here so the
        // client always gets a Result body rather than an error page.
        try {
            homeAndSettingService.add(homeAndSettingDto);
            // On success the data field holds the literal "OK", while the error branch puts an
            // empty string there, so clients can tell the outcome by code or data.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),"OK");
        } catch (Exception e) {
            log.error("HomeAndSettingController.add错误，原因是:{}",e.getMessage(),e);
            // The exception is passed as the last logger argument so the stack trace is logged
            // along with the message.
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),"");
        }
    }

    /**
     * 根据租户Id获取配置
     * @param tenantId 租户Id
     * @return Result<HomeAndSettingVo> 首页配置出参
     */
    @GetMapping("/getByTenantId")
    @ApiOperation("根据租户获取首页配置-pc")
    public Result<HomeAndSettingVo> getByTenantId(@RequestParam("tenantId")Integer tenantId){
        try {
            // tenantId is an Integer query parameter here, while other controllers take it as a
            // Long header; the value goes to the service unchanged.
            HomeAndSettingVo homeAndSettingVo = homeAndSettingService.getByTenantId(tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",homeAndSettingVo);
        } catch (Exception e) {
            log.error("HomeAndSettingController.getByTenantId错误，原因是:{}",e.getMessage(),e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),"");
        }
    }

    /**
     * 根据租户获取值用于回显
     * @param tenantId 租户Id
     * @return 回显信息
     */
    @GetMapping("/getByTenantIdForEdit")
    @ApiOperation("根据租户获取首页配置-pc")
    public Result getByTenantIdForEdit(@RequestParam("tenantId")Integer tenantId){
        try {
            // Calls the same service method as getByTenantId, so the edit endpoint returns exactly
            // the same configuration object.
            HomeAndSettingVo homeAndSettingVo = homeAndSettingService.getByTenantId(tenantId);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功",homeAndSettingVo);
        } catch (Exception e) {
            log.error("HomeAndSettingController.getByTenantIdForEdit，原因是:{}",e.getMessage(),e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(),"");
        }
    }

    /**
     * 首页预览数据存储
     * @param addPreviewStorageDto 首页预览信息
     * @return Result 状态接口返回
     */
    @PostMapping("/addPreviewStorage")
    @ApiOperation("首页预览数据存储-pc")
    public Result addPreviewStorage(@RequestBody AddPreviewStorageDto addPreviewStorageDto){
        // Only the previewInfo field is logged; a null body would fail at this line before the
        // service is reached.
        log.info("首页预览数据存储的入参是previewInfo:{}", addPreviewStorageDto.getPreviewInfo());
        homeAndSettingService.addPreviewStorage(addPreviewStorageDto);
        // Uses the two-argument Result constructor, so the success response carries no data.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay());
    }

    /**
     * 首页预览数据获取
     * @param adminViewId 用户id
     * @param url 小程序url
     * @return Result
     */
    @GetMapping("/getPreviewStorage")
    @ApiOperation("首页预览数据获取-pc")
    public Result getPreviewStorage(@RequestParam("adminViewId")Long adminViewId,@RequestParam("url")String url){
        // The stored preview is looked up by admin view id and page url together and returned as a
        // raw string in the data field.
        String storage = homeAndSettingService.getPreviewStorage(adminViewId, url);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),storage);
    }


}
