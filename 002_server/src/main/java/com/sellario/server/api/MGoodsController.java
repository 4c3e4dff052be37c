/*
 * Exposes the goods HTTP endpoints under /api/goods and passes each request to remote Dubbo
 * services (mostly the goods service, some the SPU and shop services). Each handler wraps the
 * service output in a Result with a success code, or returns the service's own Result unchanged.
 * Most handlers have no try/catch, so a service exception leaves the controller without a Result.
 * The handlers that catch exceptions log them and return an error Result. The handlers share no
 * state except the injected service references. getMSkuDetail also changes the returned data: it
 * converts it to a JSONObject and adds the caller's distribution status.
 */
package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.base.server.common.service.BaseShopService;
import com.igoodsale.framework.constants.Page;
import com.igoodsale.framework.enums.ExceptionsEmum;
import com.igoodsale.framework.utils.Exceptions;
import com.igoodsale.framework.utils.GetErrorInfoFromException;
import com.sellario.constants.PageResult;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MAttributeEntity;
import com.sellario.productOrder.domain.MAttributeValueEntity;
import com.sellario.productOrder.dto.AddGoodsDto;
import com.sellario.productOrder.dto.BatchUpdateGoodsStatusDto;
import com.sellario.productOrder.dto.BatchUpdateStockInfoDto;
import com.sellario.productOrder.dto.GetGoodsStatisticsInfoDto;
import com.sellario.productOrder.dto.GetShopGoodsStockDto;
import com.sellario.productOrder.dto.MAttributeDto;
import com.sellario.productOrder.dto.MAttributeSpecDto;
import com.sellario.productOrder.dto.MAttributeValueDto;
import com.sellario.productOrder.dto.MGoodsListDto;
import com.sellario.productOrder.dto.MSkuDetailDto;
import com.sellario.productOrder.dto.MTbGoodsListDto;
import com.sellario.productOrder.dto.UpdateGoodsSalePriceDto;
import com.sellario.productOrder.server.MCategoryService;
import com.sellario.productOrder.server.MGoodsService;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.MSpuService;
import com.sellario.productOrder.util.UniqueKeyGenerator;
import com.sellario.productOrder.vo.GetGoodsStatisticsInfoVo;
import com.sellario.productOrder.vo.GetShopGoodsStockVo;
import com.sellario.productOrder.vo.GetSkusPriceBySpuViewIdVo;
import com.sellario.productOrder.vo.GoodsSpecListVo;
import com.sellario.productOrder.vo.SpuSimpleInfoVo;
import com.sellario.service.MDistributionDistributorService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Descr 小程序中的商品相关接口
 **/

@RestController
@RequestMapping("/api/goods")
@Api(tags = "小程序商品相关接口")
public class MGoodsController {

    /**
     * Only the handlers that catch exceptions or log their inputs write to this logger.
     */
    private static final Logger log = LoggerFactory.getLogger(MGoodsController.class);

    /**
     * Remote proxies injected by Dubbo. Concurrent requests share these references and nothing
     * else, because the controller keeps no per-request fields.
     */
    @DubboReference
    private MGoodsService mGoodsService;
    @DubboReference
    private MSkuService mSkuService;
    @DubboReference
    private MSpuService mSpuService;
    @DubboReference
    private MCategoryService mCategoryService;
    @DubboReference
    private BaseShopService baseShopService;
    /**
     * Unlike the fields above, this is a local Spring bean. Only getMSkuDetail uses it, to look up
     * whether distribution is open for a user.
     */
    @Autowired
    private MDistributionDistributorService mDistributionDistributorService;


    /**
     * No service is called. The value comes straight from UniqueKeyGenerator and is returned as
     * the data field with a success code.
     */
    @GetMapping("/getSkuViewId")
    @ApiOperation(value = "获取商品skuviewId-pc")
    public Result getSkuViewId(){
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", UniqueKeyGenerator.generateViewId());
    }

    /**
     * Success is reported only if save returns without throwing.
     */
    @PostMapping("/add")
    @ApiOperation(value = "添加商品-pc")
    public Result add(@RequestBody AddGoodsDto addGoodsDto){
        try{
            mGoodsService.save(addGoodsDto);
        }catch (Exception e){
            log.error("添加商品失败，原因是 ：{}",e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "失败", "");
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), "成功", "");
    }

    /**
     * There is no try/catch here, so a failure in the statistics service propagates out of the
     * controller instead of becoming an error Result.
     */
    @PostMapping("/getGoodsStatisticsInfo")
    @ApiOperation(value = "统计商品的数量-pc")
    public Result<GetGoodsStatisticsInfoVo> getGoodsStatisticsInfo(@RequestBody GetGoodsStatisticsInfoDto getGoodsStatisticsInfoDto){
        GetGoodsStatisticsInfoVo getGoodsStatisticsInfoVo = mGoodsService.getGoodsStatisticsInfo( getGoodsStatisticsInfoDto);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", getGoodsStatisticsInfoVo);
    }

    /**
     * The spuViewId query parameter is required. The returned list of price entries is passed
     * through unchanged as the data field.
     */
    @GetMapping("/getSkusPriceBySpuViewId")
    @ApiOperation(value = "查询当前商品的价格-pc")
    public Result<List<GetSkusPriceBySpuViewIdVo>> getSkusPriceBySpuViewId(@RequestParam("spuViewId") String spuViewId){
        List<GetSkusPriceBySpuViewIdVo> getSkusPriceBySpuViewIdVoList = mSpuService.getSkusPriceBySpuViewId( spuViewId);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", getSkusPriceBySpuViewIdVoList);
    }

    @PostMapping("/getShopGoodsStock")
    @ApiOperation(value = "查询当前spu下商品的库存-pc")
    public Result<GetShopGoodsStockVo> getShopGoodsStock(@RequestBody GetShopGoodsStockDto getShopGoodsStockDto){
        GetShopGoodsStockVo getShopGoodsStockVo = mSpuService.getShopGoodsStock( getShopGoodsStockDto );
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", getShopGoodsStockVo);
    }

    /**
     * The data field is always the fixed string "Ok". It reports nothing about how many goods
     * changed status.
     */
    @PostMapping("/batchUpdateGoodsStatus")
    @ApiOperation(value = "批量更新商品状态-pc")
    public Result batchUpdateGoodsStatus(@RequestBody BatchUpdateGoodsStatusDto batchUpdateGoodsStatusDto){
        mGoodsService.batchUpdateGoodsStatus( batchUpdateGoodsStatusDto );
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", "Ok");
    }

    /**
     * Same pattern as the status update: the success Result is built only after the service call
     * returns normally.
     */
    @PostMapping("/batchUpdateStockInfo")
    @ApiOperation(value = "批量更新商品库存-pc")
    public Result batchUpdateStockInfo(@RequestBody BatchUpdateStockInfoDto batchUpdateStockInfoDto){
        mGoodsService.batchUpdateStockInfo( batchUpdateStockInfoDto );
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", "Ok");
    }

    @PostMapping("/updateGoodsSalePrice")
    @ApiOperation(value = "修改商品售价-pc")
    public Result updateGoodsSalePrice(@RequestBody UpdateGoodsSalePriceDto updateGoodsSalePriceDto){
        mGoodsService.updateGoodsSalePrice( updateGoodsSalePriceDto );
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", "Ok");
    }

    @PostMapping("/getMSkuDetail")
    @ApiOperation(value = "获取商品sku详情-m")
    public Result<Map<String, Object>> getMSkuDetail(@RequestHeader(value = "userId",required = false) Long userId, @Valid @RequestBody MSkuDetailDto mSkuDetailDto, BindingResult bindingResult) {
        try{
            // Only the first field error's default message is returned to the caller, with an
            // ERROR code and empty data.
            if(bindingResult.hasErrors()){
                return new Result(ReturnCodeEnum.ERROR.getValue(), bindingResult.getFieldError().getDefaultMessage(),"");
            }

            // The service builds the whole Result, including its code. The controller only
            // replaces the data field afterwards.
            Result result = mGoodsService.getMSkuDetailReturnResult(mSkuDetailDto);
            log.info("入参是："+ JSON.toJSONString(mSkuDetailDto),bindingResult);
            Object data = result.getData();
            // There are three cases. If data exists and the userId header is present,
            // openDistribution comes from the distributor service. If data exists but there is no
            // user, openDistribution is a map with isOpen false. If data is null, the Result is
            // returned untouched, with no openDistribution key.
            if (Objects.nonNull(data)&&userId!=null){
                //查询用户的分销开启情况
                Map<String, Object> openDistribution = mDistributionDistributorService.isOpenDistribution(userId, mSkuDetailDto.getTenantId());

                // Serializing to a JSON string and parsing it back turns any data type into a
                // mutable JSONObject, so a key can be added. The caller then receives this
                // JSONObject instead of the original object.
                String jsonString = JSON.toJSONString(data);
                JSONObject jsonObject = JSONObject.parseObject(jsonString);

                jsonObject.put("openDistribution",openDistribution);
                result.setData(jsonObject);
            }else if (Objects.nonNull(data)){
                String jsonString = JSON.toJSONString(data);
                JSONObject jsonObject = JSONObject.parseObject(jsonString);
                // Gives anonymous callers an openDistribution value holding a single entry, isOpen
                // false.
                HashMap<String, Object> hashMap = new HashMap<>(2);
                hashMap.put("isOpen",false);
                jsonObject.put("openDistribution",hashMap);
                result.setData(jsonObject);
            }
            return result;
        }catch(Exception e){
            log.error("获取商品详情失败：{}", GetErrorInfoFromException.getErrorInfoFromException(e),e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "获取商品详情失败！"+GetErrorInfoFromException.getSimpleErrorInfoException(e));

        }
    }




    /**
     * Resolves the codeKey from a scanned code into the parameter object the goods service
     * returns. Any exception becomes BUSINESS_ERROR with the short error text appended.
     */
    @GetMapping("/getParamScanPreCode")
    @ApiOperation("预定商品扫码获取请求参数")
    public Result<JSONObject> getSpuDetailByScanCode(@RequestParam("codeKey") String codeKey){
        try{
            JSONObject param = mGoodsService.getGoodsParamScanCode(codeKey);
            return new Result(ReturnCodeEnum.SUCCEED, param);
        }catch(Exception e){
            log.error("扫码获取商品信息失败：{}", GetErrorInfoFromException.getErrorInfoFromException(e),e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "获取失败！"+GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    /**
     * When the parameters are absent, requestMethod defaults to 1, pageNum to 0 and pageSize to
     * 20.
     */
    @GetMapping("/getSpuListDetailByScanCode")
    @ApiOperation("预定商品扫码获取批量商品信息")
    public Result<Page<SpuSimpleInfoVo>> getSpuListDetailByScanCode(@RequestParam("shopId") Long shopId,
                                                                          @RequestParam(value = "requestMethod",defaultValue = "1") Integer requestMethod,
                                                                          @RequestParam(value = "pageNum",defaultValue = "0") Integer pageNum,
                                                                          @RequestParam(value = "pageSize",defaultValue = "20") Integer pageSize){
        try{
            log.info("=======扫码获取批量商品信息=======");
            // The shop must have status 2, or an Exceptions is thrown. The catch below turns it
            // into a BUSINESS_ERROR whose message includes the offline-shop text.
            Shop shop = baseShopService.getById( shopId );
            if(shop.getStatus() != 2){
                throw new Exceptions(ExceptionsEmum.ERROR,"抱歉，该店铺已经下线！");
            }
            // An empty Page is prepared so that any requestMethod other than 1 still returns
            // success with an empty page. For example, requestMethod=2 skips the query.
            Page<SpuSimpleInfoVo> page = new Page<>();
            if(requestMethod == 1){
                // Passes shopId, the fixed string argument "1" and the paging values straight
                // through to the service.
                page = mGoodsService.getAllowReserveGoodsPage(shopId,"1", pageNum, pageSize);
            }
            log.info("=======扫码获取批量商品信息成功");
            return new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", page);
        }catch(Exception e){
            log.error("扫码获取批量商品信息失败：{}",GetErrorInfoFromException.getErrorInfoFromException(e),e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), "获取预定商品扫码获取批量商品信息失败！"+GetErrorInfoFromException.getSimpleErrorInfoException(e));
        }
    }

    /**
     * There is no try/catch, so a failed add propagates as an exception. The data field "OK" is
     * returned only after addGoods completes.
     */
    @PostMapping("/addGoods")
    @ApiOperation(value = "移动添加商品 --pc")
    public Result addGoods(@RequestBody MGoodsListDto mGoodsListDto){
        mGoodsService.addGoods(mGoodsListDto);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", "OK");
    }

    /**
     * Same shape as addGoods, but the request body is an MTbGoodsListDto handled by synGoods.
     */
    @PostMapping("/tbGoods")
    @ApiOperation(value = "同步添加商品 --pc")
    public Result synGoods(@RequestBody MTbGoodsListDto mGoodsListDto){
        mGoodsService.synGoods(mGoodsListDto);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", "OK");
    }

    /**
     * The tenant id comes from a request header, while the paging values are required query
     * parameters. The fixed constant is cast to long and passed as the last service argument.
     */
    @GetMapping("/getMenuRecord")
    @ApiOperation(value = "查询菜单操作记录 --pc")
    public Result<PageResult> getMenuRecord(@RequestHeader Long TenantId, @RequestParam("pageIndex") Integer pageIndex, @RequestParam("pageSize") Integer pageSize){
        PageResult pageResult = mGoodsService.getMenuRecord(TenantId, pageIndex, pageSize, (long) GeeCakeConstant.SWEET_STREET_ID);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", pageResult);
    }

    @PostMapping("/setGoodsSpec")
    @ApiOperation(value = "设置商品规格和商品属性 --pc")
    public Result setGoodsSpec(@RequestBody MAttributeSpecDto mAttributeSpecDto){
        // The view id string returned by the service is passed back as data.
        String viewId= mGoodsService.setGoodsSpec(mAttributeSpecDto);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", viewId);
    }

    @PostMapping("/setGoodsSpecValue")
    @ApiOperation(value = "设置商品规格值和商品属性值 --pc")
    public Result setGoodsSpecValue(@RequestBody MAttributeValueDto mAttributeDto){
        // As with setGoodsSpec, the caller receives the view id the service returns.
        String viewId= mGoodsService.setGoodsSpecValue(mAttributeDto);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", viewId);
    }

    @GetMapping("/getGoodsSpecValue")
    @ApiOperation(value = "查询租户下商品规格值和属性值 --m")
    public Result<List<MAttributeDto>> getGoodsSpec(@RequestParam Long tenantId, @RequestParam Long type){
        List<MAttributeDto>  mAttributeDtoList = mGoodsService.getGoodsSpec(tenantId,type);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", mAttributeDtoList);
    }

    @GetMapping("/getSpec")
    @ApiOperation(value = "查询商品规格和属性值 --m")
    public Result<List<MAttributeEntity>> getSpec(@RequestParam Long tenantId,@RequestParam Long type){
        List<MAttributeEntity> mAttributeEntities= mGoodsService.getSpec(tenantId,type);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", mAttributeEntities);
    }

    @GetMapping("/getSpecValue")
    @ApiOperation(value = "查询商品规格值 --m")
    public Result<List<MAttributeValueEntity>> getSpecValue(@RequestParam String attributeId){
        List<MAttributeValueEntity> mAttributeValueEntities= mGoodsService.getSpecValue(attributeId);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", mAttributeValueEntities);
    }

    @GetMapping("/delSpec")
    @ApiOperation(value = "删除商品规格 --m")
    public Result delSpec(@RequestParam String attributeId){
        // The service's Result is returned as is, so the service alone decides the response code
        // and message.
        return  mGoodsService.delSpec(attributeId);

    }

    @GetMapping("/delSpecValue")
    @ApiOperation(value = "删除商品规格值 --m")
    public Result delSpecValue(@RequestParam("attributeId") String attributeId,@RequestParam("value") String value){
        // Both attributeId and value are required query parameters, and the service's own Result
        // is returned unchanged.
        return  mGoodsService.delSpecValue(attributeId,value);

    }
    @PostMapping("/getSpuGoodsSpecs")
    @ApiOperation(value = "查询Spu商品多规格值 --m")
    public Result<GoodsSpecListVo> getSpuGoodsSpecs(@RequestBody MSkuDetailDto mSkuDetailDto){
        GoodsSpecListVo goodsSpecListVo= mGoodsService.getSpuGoodsSpecs( mSkuDetailDto);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", goodsSpecListVo);
    }

    @PostMapping("/upSpuGoodsSpecs")
    @ApiOperation(value = "刷新Spu商品多规格值 --m")
    public Result upSpuGoodsSpecs(@RequestHeader Long tenantId){
        mGoodsService.upSpuGoodsSpecs(tenantId);
        return  new Result(ReturnCodeEnum.SUCCEED.getValue(),"成功", "");
    }

    @GetMapping("/getOnLineOrOfflineShopsBySpuId")
    @ApiOperation("展示包含spu的门店")
    public Result getOnLineOrOfflineShopsBySpuId(@RequestParam String spuId,@RequestParam Integer spuType,@RequestParam double lat,@RequestParam double lon,@RequestParam Integer onLineOrOffline){
        return mGoodsService.getOnLineOrOfflineShopsBySpuId(spuId,spuType,lat,lon,onLineOrOffline);
    }

    @GetMapping("/getShopsBySpuId")
    @ApiOperation("展示包含spu的门店")
    public Result getShopsBySpuId(@RequestParam String spuId,@RequestParam Integer spuType,@RequestParam double lat,@RequestParam double lon){
        return mGoodsService.getShopsBySpuId(spuId,spuType,lat,lon);
    }

    @GetMapping("/validationCode")
    @ApiOperation(value = "效验条形码商品")
    public Result validationCode(@RequestParam(value = "shopId",required = false) Long shopId,@RequestParam(value = "menuViewId",required = false) String menuViewId,@RequestParam(value = "spuBaseViewId",required = false) String spuBaseViewId){

        return mGoodsService.validationCode(shopId,menuViewId,spuBaseViewId,(long) GeeCakeConstant.SWEET_STREET_ID);
    }

}
