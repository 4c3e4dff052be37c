/*
 * Serves the storefront's product and shop data under /api/multiSpec. Each endpoint forwards its
 * parameters to a Dubbo service: multi-spec SPU lists and menus, shop notice and config,
 * categories, or SKU lists. It wraps the returned data in a Result. A few endpoints reject a null
 * parameter or body up front and return an ERROR Result with an empty collection, so callers
 * always receive a container instead of null.
 */
package com.sellario.server.api;

import com.base.server.common.service.BaseShopService;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.dto.GetMSkuListDto;
import com.sellario.productOrder.dto.MultiSpecDto;
import com.sellario.productOrder.server.MCategoryService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MultiSpecService;
import com.sellario.productOrder.vo.GetMSpuListVo;
import com.sellario.productOrder.vo.MCategoryVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "商品多规格首页")
@RestController
@RequestMapping("/api/multiSpec")
public class MultiSpecController {
    private static final Logger log = LoggerFactory.getLogger(MultiSpecController.class);
    @DubboReference
    private MultiSpecService multiSpecService;
    @DubboReference
    private BaseShopService baseShopService;
    @DubboReference
    private MCategoryService mCategoryService;
    @DubboReference
    private MSkuService mSkuService;

    /**
     * 根据城市，获取当前门店spu列表
     * @param multiSpecDto
     * @return
     */

    @GetMapping("/getCitySpuList")
    @ApiOperation("获取当前门店spu信息")
    public Result<Map<String, Object>> getCitySpuList(@ModelAttribute MultiSpecDto multiSpecDto) {
        // Any exception from the SPU lookup is caught and its stack trace printed. The endpoint
        // then answers with ERROR and an empty map, so clients still get a map-shaped payload.
        try {
            return multiSpecService.getCitySpuList(multiSpecDto);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(ReturnCodeEnum.ERROR, new HashMap());
        }
    }
    @GetMapping("/getShopNotice")
    @ApiOperation("获取店铺公告")
    public Result getShopNotice(@RequestParam Long shopId) {

        return new Result(ReturnCodeEnum.SUCCEED, baseShopService.getShopNotice(shopId));
    }

    /**
     * 根据门店id查配置
     * @param shopId
     * @return
     */
    @GetMapping("/getShopConf")
    @ApiModelProperty(value = "获取店铺配置")
    public Result getShopConf(@RequestParam Long shopId, @RequestParam(required = false,defaultValue = "0") String lon, @RequestParam(required = false,defaultValue = "0") String lat) {
        // A client may send the literal text "undefined" for a coordinate. If either coordinate is
        // "undefined", both are replaced by 0. Absent parameters already default to "0".
        if (lon.equals("undefined") || lat.equals("undefined")) {
            double lonD = 0;
            double latD = 0;

            return new Result(ReturnCodeEnum.SUCCEED, baseShopService.getShopConf(shopId,lonD,latD));
        }
        // Other values are parsed as doubles, so "121.5" becomes 121.5, while any other
        // non-numeric text throws NumberFormatException from Double.valueOf.
        return new Result(ReturnCodeEnum.SUCCEED, baseShopService.getShopConf(shopId,Double.valueOf(lon).doubleValue(),Double.valueOf(lat).doubleValue()));
    }



    @GetMapping("/getCityMenu")
    @ApiModelProperty(value = "获取店铺分类")
    public Result getCityMenu(@RequestParam("shopId") String shopId,@RequestParam("menuCategoryId") Long menuCategoryId) {
        // shopId is taken as a String here, unlike the Long used by the neighbouring endpoints,
        // and is passed on as is with the menu category id.
        return new Result(ReturnCodeEnum.SUCCEED, multiSpecService.getCityMenu(shopId,menuCategoryId));
    }

    /*
      获取店铺菜单
    */
    @GetMapping("/getShopCategoryList")
    @ApiModelProperty(value = "获取店铺分类")
    public Result<List<MCategoryVo>> getShopCategoryList(@RequestParam("shopId") Long shopId) {
        // A null shopId short-circuits to ERROR with an empty list, and the category service is
        // not called.
        if (Objects.isNull(shopId)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "入参信息有误", new ArrayList<>());
        }
        List<MCategoryVo> mCategoryVoList = mCategoryService.getCategoryListByShopId(shopId);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), mCategoryVoList);
    }

    /**
     * 根据父级id，获取分类列表
     *
     * @param parentId
     * @return
     */
    @GetMapping("/getCategoryByParentId")
    @ApiModelProperty(value = "根据父级id，获取分类列表")
    public Result<List<MCategoryVo>> getCategoryByParentId(@RequestParam("parentId") Long parentId) {
        // Same guard as above: a null parent id returns ERROR with an empty list and no service
        // call.
        if (Objects.isNull(parentId)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "父级id不能为空", new ArrayList<>());
        }
        List<MCategoryVo> mCategoryVoList = mCategoryService.getCategoryByParentId(parentId);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), mCategoryVoList);
    }

    /*
      获取分类商品
    */
    @PostMapping("/getMSkuListV2")
    @ApiModelProperty(value = "获取分类商品")
    public Result<List<MCategoryVo>> getMSkuListV2(@RequestBody GetMSkuListDto getMSkuListDto) {
        // A null body yields ERROR with an empty list. Otherwise the whole DTO goes to the SKU
        // service unchecked.
        if (Objects.isNull(getMSkuListDto)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "入参信息有误", new ArrayList<>());
        }
        List<GetMSpuListVo> mSkuListVoList = mSkuService.getMSkuListV2(getMSkuListDto);
        // The success Result is built with the int value of the success code and the SPU list
        // returned by the SKU service.
        return new Result(ReturnCodeEnum.SUCCEED.getValue().intValue(), ReturnCodeEnum.SUCCEED.getDisplay(), mSkuListVoList);
    }


}
