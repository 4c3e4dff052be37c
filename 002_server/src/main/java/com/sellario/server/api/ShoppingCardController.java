/*
 * Maps the cart HTTP endpoints onto ShoppingCardService. Each handler reads the user from the
 * userViewId header, which falls back to "0" when absent, collects query or body parameters, and
 * hands them unchanged to the matching service method. Add, order confirmation and delete calls
 * return the service's Result directly and let exceptions propagate. The two cart listing calls
 * and the activity check catch any exception, log it with its stack trace and answer with the
 * ERROR code and a fixed failure message.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.domain.activity.PreSaleCache;
import com.sellario.dto.ShoppingCartNumDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.ShoppingCardService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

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
 * 购物车相关
 */
@RestController
@RequestMapping("/api/shopping")
@Api(tags = "购物车相关接口")
public class ShoppingCardController {
    private static final Logger log = LoggerFactory.getLogger(ShoppingCardController.class);
    @Autowired
    private ShoppingCardService shoppingCardService;


    /**
     * Single-item add. The item ID defaults to "0" and operation to "1" when omitted, and
     * goodsUnitViewId may be null. spuOrSkuType is required, so a request without it is rejected
     * before reaching the service.
     */
    @PostMapping("/goodsCart/add")
    public Result addGoodsCart(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                               @RequestParam(value = "spuViewIdOrSkuViewId", defaultValue = "0") String spuViewIdOrSkuViewId,
                               @RequestParam(value = "goodsUnitViewId", required = false) String goodsUnitViewId,
                               @RequestParam(value = "operation", defaultValue = "1") String operation,
                               @RequestParam(value = "nature", defaultValue = "") String nature,
                               @RequestParam("spuOrSkuType") Integer spuOrSkuType) {
        return shoppingCardService.addGoodsCart(userViewId, spuViewIdOrSkuViewId, goodsUnitViewId, operation, nature, spuOrSkuType);

    }

    /**
     * Batch variant: the whole list of item quantities arrives as a JSON body, and shopId defaults
     * to 0 when the query parameter is missing.
     */
    @PostMapping("/goodsCart/add/v2")
    public Result addGoodsCartV2(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                 @RequestParam(value = "shopId", defaultValue = "0") Long shopId,
                                 @RequestBody List<ShoppingCartNumDto> shoppingCartNumDtoList) {
        return shoppingCardService.addGoodsCartV2(userViewId, shopId, shoppingCartNumDtoList);

    }

    /**
     * Takes the same DTO list as the v2 add but carries no shop ID, and returns the service's map
     * result directly.
     */
    @ApiOperation("确定下单商品")
    @PostMapping("/addGoodsOrder")
    public Result<Map<String, String>> addGoodsOrder(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                              @RequestBody List<ShoppingCartNumDto> shoppingCartNumDtoList) {
        return shoppingCardService.addGoodsOrder(userViewId, shoppingCartNumDtoList);
    }

    /**
     * goodsId is one string even for a batch delete, so any splitting of several IDs is left to
     * the service.
     */
    @GetMapping("/goodsCart/batchDeleteGoodsCarts")
    public Result<String> batchDeleteGoodsCarts(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                                @RequestParam("goodsId") String goodsId) {
        return shoppingCardService.batchDeleteGoodsCarts( userViewId,goodsId);
    }

    @GetMapping("/delCart")
    public Result<String> delShoppingCart(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId) {
        // Only the user header is read; with no header the service receives "0" as the user.
        return shoppingCardService.delShoppingCart(userViewId);
    }

    /**
     * 获取购物车列表 V2
     *
     * @param userViewId   用户id
     * @param tenantId     租户ID
     * @param shopId       店铺ID
     * @param deliveryType 配送方式
     * @return Result
     */
    @GetMapping("/getCartList/v2")
    public Result<Map<String, Object>> getCartListV2(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                              @RequestParam("tenantId") Long tenantId,
                                              @RequestParam("shopId") Long shopId,
                                              @RequestParam(value = "deliveryType", required = false) Integer deliveryType) {
        // Any exception from the service becomes an ERROR result instead of reaching the client as
        // a server error. deliveryType is optional and may be forwarded as null.
        try {
            return shoppingCardService.getCartListV2(userViewId, tenantId, shopId, deliveryType);
        } catch (Exception e) {
            log.error("获取购物车信息失败,原因是:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取失败");
        }
    }

    @ApiOperation("获取购物车选中商品信息")
    @GetMapping("/getOrderCartList")
    public Result<Map<String, Object>> getOrderCartList(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                                 @RequestParam("tenantId") Long tenantId,
                                                 @RequestParam("shopId") Long shopId,
                                                 @RequestParam(value = "deliveryType", required = false) Integer deliveryType,
                                                 @RequestParam("isCheck") Integer isCheck) {
        try {
            // isCheck is required here, unlike deliveryType, and is forwarded as received.
            return shoppingCardService.getOrderCartList(userViewId, tenantId, shopId, deliveryType, isCheck);
        } catch (Exception e) {
            log.error("获取购物车信息失败,原因是:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取失败");
        }
    }
    @ApiOperation("验证活动是否是同一个")
    @PostMapping("/verificationActivity")
    public Result verificationActivity(@RequestHeader(value = "userViewId", defaultValue = "0") String userViewId,
                                       @RequestParam("shopId")  Long shopId,
                                       @RequestBody List<PreSaleCache> preSaleCacheList) {

        try {
            // The service takes shopId before userViewId, the reverse of this method's parameter
            // order, so keep that order when editing the call.
            return shoppingCardService.verificationActivity(shopId,userViewId,preSaleCacheList);
        }catch (Exception e){
            log.error("验证活动是否是同一个失败原因是:{}",e.getMessage(),e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "获取失败");
        }


    }

}
