/*
 * Serves the mini-program home page under /api/homePage: product search, city and shop lookups,
 * banner and delivery-service images, and a reverse-geocoding proxy. Search and the city and shop
 * queries go through HomePageManage, while image queries go to ImagesService with a fixed numeric
 * image type. Most methods catch exceptions and return an error Result. getCityEntityShop,
 * getElectricityShopOnly and getUrl have no such guard, so their failures propagate to Spring.
 */
package com.sellario.server.api;

import com.base.server.common.model.City;
import com.base.server.common.model.CityEntity;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.domain.ShopEntity;
import com.sellario.dto.HomePageSearchDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.server.manage.HomePageManage;
import com.sellario.service.ImagesService;
import com.sellario.util.HttpClientUtils;
import com.sellario.vo.BannerImagesVo;
import com.sellario.vo.MSkuAndShopVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 首页相关的接口
 */
@RestController
@RequestMapping("/api/homePage")
@Api(tags = "首页")
public class HomePageApi {

    private static final Logger log = LoggerFactory.getLogger(HomePageApi.class);

    @Autowired
    private HomePageManage homePageManage;

    @Autowired
    private ImagesService imagesService;

    /**
     * Type codes passed to ImagesService to choose which image set a tenant query returns: banners
     * use 1 and delivery-service images use 3.
     */
    private static final int BANNER_TYPE = 1;
    private static final int BACKGROUND_TYPE = 2;
    private static final int DISTRIBUTION_TYPE = 3;

    /**
     * 首页搜索接口，支持商品搜索
     * @param adminViewId
     * @param homePageSearchDto
     * @return
     */
    @PostMapping("/search")
    @ApiOperation(value = "首页搜索", notes = "支持商品搜索")
    public Result<PageResult<List<MSkuAndShopVo>>> search(@RequestHeader(value = "userViewId", required = false) String adminViewId,
                                                                            @RequestHeader("tenantId") Long tenantId,
                                                          @RequestBody HomePageSearchDto homePageSearchDto) {
        // The optional userViewId header, which may be null, and the required tenantId header are
        // copied into the DTO before the call, overriding any values sent in the body.
        homePageSearchDto.setAdminViewId(adminViewId);
        homePageSearchDto.setTenantId(tenantId);
        try {
            return homePageManage.search(homePageSearchDto);
        } catch (Exception e) {
            log.error("首页搜索异常:{}", e.getMessage(), e);
            // Any exception during search becomes an ERROR result with a fixed message, so the
            // client never sees the exception text.
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "首页搜索异常");
        }
    }


    @GetMapping("/getCity")
    public Result<List<City>> getCity(){
        try {
            return homePageManage.getCity();
        }catch (Exception e){
            // Unlike search, the exception's toString, its class name plus message, is returned to
            // the client as the message.
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(),e.toString(),"");
        }
    }

    @GetMapping("/getCityShop")
    public Result<List<CityEntity>> getCityShop(@RequestParam("tenantId") Long tenantId){
        try {
            return homePageManage.getCityShop(tenantId);
        }catch (Exception e){
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(),e.toString(),"");
        }
    }

    @GetMapping("/getCityEntityShop")
    public Result<List<ShopEntity>> getCityEntityShop(@RequestParam(value = "cityId",defaultValue = "0") Long cityId,
                                                      @RequestParam("tenantId") Long tenantId){
            // No try/catch here; when cityId is omitted it defaults to 0, and that value is passed
            // through for the manager to interpret.
            return homePageManage.getCityEntityShop(cityId,tenantId);
    }

    /**
     * The host comes from the amap.api-host property, falling back to the default in the
     * expression, and the reverse-geocoding path is appended to form the full endpoint.
     */
    @Value("${amap.api-host:http://restapi.amap.com}/v3/geocode/regeo")
    private String regeoUrl;

    @GetMapping("/getUrl")
    public Result<String> getUrl(@RequestParam(value = "location",defaultValue = "") String location) throws Exception {
        // location is concatenated without URL encoding, so a value such as "116.48,39.99" is sent
        // exactly as the client gave it; an absent location defaults to empty.
        String url = regeoUrl + "?output=json&location=" + location + "&key=YOUR_AMAP_KEY&radius=1000&extensions=all";
        HashMap<String,String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        // The response body is returned unparsed as the data string; any HTTP failure propagates
        // because the method declares throws Exception.
        String str = HttpClientUtils.simpleGetInvoke(url,map);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),str);
    }
    /**
     * 按城市获取电商店铺，cityId为0时返回错误
     * @param cityId
     * @param tenantId
     * @return
     */
    @GetMapping("/getElectricityShopOnly")
    public Result<ShopEntity> getElectricityShopOnly(@RequestParam(value = "cityId",defaultValue = "0") Long cityId,
                                                     @RequestParam("tenantId") Long tenantId){
        // cityId defaults to 0 when absent, so a request without cityId gets an ERROR result here
        // without reaching the manager.
        if(cityId == 0){
            return new Result<>(ReturnCodeEnum.ERROR.getValue(),ReturnCodeEnum.ERROR.getDisplay());
        }
        return homePageManage.getElectricityShopOnly(cityId,tenantId);
    }

    /**
     * banner
     * @return
     */
    @GetMapping("/getBanner")
    public Result<List<BannerImagesVo>> getBannerList(@RequestParam Long tenantId){
        try {
            // Any failure is printed to stderr and answered with the generic ERROR result,
            // dropping the exception detail.
            return imagesService.getImagesList(tenantId,BANNER_TYPE);
        }catch (Exception e){
            e.printStackTrace();
            return new Result<>(ReturnCodeEnum.ERROR);
        }
    }

    /**
     * 配送服务
     *
     * @return
     */
    @GetMapping("/getDistribution")
    public Result<List<String>> getDistributionList(@RequestParam Long tenantId){
        try {
            // getImagesUrl returns URL strings only, unlike the banner endpoint, which returns
            // full BannerImagesVo objects.
            return imagesService.getImagesUrl(tenantId,DISTRIBUTION_TYPE);
        }catch (Exception e){
            e.printStackTrace();
            return new Result<>(ReturnCodeEnum.ERROR);
        }
    }


}
