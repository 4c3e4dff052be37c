/*
 * Exposes HTTP endpoints under /api/homePageConf for home-page configurations and plan-to-city
 * bindings. Each endpoint forwards its request to MHomePageConfService and wraps the outcome in a
 * Result envelope. Tenant scoping comes from a tenantId request header on every endpoint except
 * the save, which takes only the JSON body. Most handlers catch any exception and answer with the
 * ERROR code, the message "失败" and an empty-string payload. The two paged listings do not catch,
 * so their failures reach Spring's own error handling.
 */
package com.sellario.server.api;

import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.MHomePageConfEntity;
import com.sellario.dto.HomePageConfDto;
import com.sellario.dto.MHomePageConfDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.MHomePageConfService;
import com.sellario.vo.PlanBindCityListVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * (MHomePageConf)表控制层
 */
@RestController
@RequestMapping("/api/homePageConf")
@Api(tags = "小程序首页配置2.0")
public class MHomePageConfController {
    /**
     * Single service through which all handlers read and write configurations; the controller
     * holds no other state.
     */
    @Autowired
    private MHomePageConfService mHomePageConfService;



    @PostMapping("/addHomePageConf")
    @ApiOperation(value = "保存和修改首页配置 --PC")
    public Result addHomePageConf(@RequestBody HomePageConfDto homePageConfDto) {
        // The viewId returned on success is read from the same DTO after insert, so it reflects
        // whatever value the DTO holds once the service call has finished.
        try{
            mHomePageConfService.insert(homePageConfDto);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功",homePageConfDto.getViewId());
        }catch (Exception e){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "失败","");
        }
    }




    @GetMapping("/getAllHomePageConf")
    @ApiOperation(value = "获取所有首页配置信息列表 --PC")
    public Result<PageResult<List<MHomePageConfDto>>> getAllHomePageConf( @RequestHeader Long tenantId,@RequestParam int pageIndex,@RequestParam int pageSize){
        PageResult<List<MHomePageConfDto>> allHomePageConf = mHomePageConfService.getAllHomePageConf(tenantId, pageIndex, pageSize);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功",allHomePageConf);
    }

    /**
     * Maps /getHomePageCon and looks a configuration up by viewId, while the /getHomePageConf
     * endpoint below resolves one by cityId.
     */
    @GetMapping("/getHomePageCon")
    @ApiOperation(value = "获取首页配置 --PC")
    public Result<MHomePageConfEntity> getHomePageConf(@RequestHeader Long tenantId,@RequestParam Long viewId ){
        try{
            MHomePageConfEntity homePageConf = mHomePageConfService.getHomePageConf(tenantId, viewId);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功",homePageConf);
        }catch (Exception e){
            // On failure a raw Result carries an empty string in place of an entity, outside the
            // declared generic type.
            return new Result(ReturnCodeEnum.ERROR.getValue(), "失败","");
        }
    }

    @GetMapping("/upHomePageConf")
    @ApiOperation(value = "删除首页配置 --PC")
    public Result upHomePageConf(@RequestHeader Long tenantId,@RequestParam Long viewId ){
        try{
            mHomePageConfService.upHomePageConf(tenantId, viewId);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功","");
        }catch (Exception e){
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "失败","");
        }
    }

    @GetMapping("/getHomePageConf")
    @ApiOperation(value = "获取小程序首页配置 --X")
    public Result<MHomePageConfDto> getHomePageConfX(@RequestHeader Long tenantId,@RequestParam Long cityId ){
        try{
            // The mini-program side resolves its home page by city rather than by view id.
            MHomePageConfDto homePageConf = mHomePageConfService.getHomePageConfX(tenantId, cityId);
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功",homePageConf);
        }catch (Exception e){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "失败","");
        }
    }

    @GetMapping("/getPlanBindCity")
    @ApiOperation(value = "获取方案和城市的绑定列表")
    public Result<PageResult<List<PlanBindCityListVo>>> getPlanBindCity(@RequestHeader Long tenantId,
                                                                        @RequestParam("pageIndex") Integer pageIndex,
                                                                        @RequestParam("pageSize") Integer pageSize){
        PageResult<List<PlanBindCityListVo>> planBindCity = mHomePageConfService.getPlanBindCity(tenantId, pageIndex, pageSize);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), "成功",planBindCity);
    }

    @GetMapping("/planBindCity")
    @ApiOperation(value = "绑定城市和方案")
    public Result planBindCity(@RequestHeader("tenantId") Long tenantId,
                               @RequestParam("cityId")  Long cityId,
                               @RequestParam("planId")  Long planId){
        try {
            // The service builds the Result itself, so its code and message pass through
            // unchanged; only a thrown exception is replaced by the generic ERROR result.
            return mHomePageConfService.planBindCity(tenantId, cityId, planId);
        }catch (Exception e){
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "失败","");
        }
    }

    @GetMapping("/getPlanList")
    @ApiOperation(value = "获取方案库列表")
    public Result getPlanList(@RequestHeader("tenantId") Long tenantId){
        try {
            // Same pass-through pattern as planBindCity, keyed only by tenant.
            return mHomePageConfService.getPlanList(tenantId);
        }catch (Exception e){
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "失败","");
        }
    }
}
