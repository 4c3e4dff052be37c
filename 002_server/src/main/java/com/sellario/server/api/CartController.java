package com.sellario.server.api;

import com.alibaba.fastjson.JSON;
import com.sellario.constants.Result;
import com.sellario.dto.CartBatchDelDto;
import com.sellario.dto.CartSingletonUpdateDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.CartNewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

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
 * Cart endpoints for one user within a tenant. Each handler logs its parameters, hands the work to
 * CartNewService and returns that service's Result. Any exception is caught and returned as a
 * BUSINESS_ERROR result instead of reaching the framework. If the userViewId header is missing, 0
 * is passed on as the user.
 */
@RestController
@RequestMapping("/api/cart")
@Api(tags = "新购物车接口")
public class CartController {

    private static final Logger log = LoggerFactory.getLogger(CartController.class);

    @Autowired
    private CartNewService cartNewService;

    @ApiOperation("单个商品增/减")
    @PostMapping("/singletonUpdate")
    public Result singletonUpdate(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                                  @NotNull @RequestHeader("tenantId") Long tenantId,
                                  @RequestBody CartSingletonUpdateDto cartSingletonUpdateDto) {
        try {

            // Logs each DTO field on its own so a failed update can be traced to the exact good,
            // shop, quantity, type, nature and unit.
            log.info("【/api/cart/singletonUpdate】参数打印:{},{},{},{},{},{},{},{}", userViewId, tenantId,
                    cartSingletonUpdateDto.getGoodId(), cartSingletonUpdateDto.getShopId(),
                    cartSingletonUpdateDto.getNum(), cartSingletonUpdateDto.getGoodType(),
                    cartSingletonUpdateDto.getNature(), cartSingletonUpdateDto.getGoodsUnitViewId());


            // The DTO is unpacked into single arguments in the same order as the log line; the
            // service never sees the DTO itself.
            return cartNewService.singletonUpdate(userViewId, tenantId,
                    cartSingletonUpdateDto.getGoodId(), cartSingletonUpdateDto.getShopId(),
                    cartSingletonUpdateDto.getNum(), cartSingletonUpdateDto.getGoodType(),
                    cartSingletonUpdateDto.getNature(), cartSingletonUpdateDto.getGoodsUnitViewId());

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // The caller gets the exception's toString (class name plus message) as the message,
            // with an empty string as the third argument. No stack trace is returned; it is only
            // logged.
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }


    @ApiOperation("批量删除")
    @PostMapping("/batchDel")
    public Result batchDel(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                           @NotNull @RequestHeader("tenantId") Long tenantId,
                           @RequestBody @NotEmpty List<CartBatchDelDto> cartBatchDelDtoList) {
        try {

            // The list is turned into JSON with fastjson so the log shows every item to delete; a
            // large list makes a long log line.
            log.info("【/api/cart/batchDel】参数打印:{},{},{}", userViewId, tenantId,
                    JSON.toJSONString(cartBatchDelDtoList));


            // The whole list goes to the service in one call; how a partial failure is handled is
            // up to the service.
            return cartNewService.batchDel(userViewId, tenantId, cartBatchDelDtoList);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }


    @ApiOperation("查看店铺购物车")
    @GetMapping("/shopInfo")
    public Result shopInfo(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                           @NotNull @RequestHeader("tenantId") Long tenantId,
                           @RequestParam(value = "shopId") @NotEmpty Long shopId) {
        try {
            log.info("【/api/cart/shopInfo】参数打印:{},{},{}", userViewId, tenantId, shopId);
            // Reads only the cart items for the given shop within the tenant; tenantInfo below
            // covers every shop.
            return cartNewService.getShopInfo(userViewId, tenantId, shopId);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    @ApiOperation("查看租户购物车")
    @GetMapping("/tenantInfo")
    public Result tenantInfo(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                             @NotNull @RequestHeader("tenantId") Long tenantId) {
        try {
            log.info("【/api/cart/tenantInfo】参数打印:{},{}", userViewId, tenantId);
            // Returns the cart across the whole tenant for this user, not limited to one shop.
            return cartNewService.tenantInfo(userViewId, tenantId);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    @ApiOperation("清空门店购物车")
    @PostMapping("/shopClear")
    public Result shopClear(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                            @NotNull @RequestHeader("tenantId") Long tenantId,
                            @NotNull @RequestParam("shopId") Long shopId) {
        try {
            log.info("【/api/cart/shopClear】参数打印:{},{},{}", userViewId, tenantId, shopId);
            // Clears the cart for one shop; carts in the tenant's other shops are left alone.
            return cartNewService.shopClear(userViewId, tenantId, shopId);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }

    @ApiOperation("清空租户购物车")
    @PostMapping("/tenantClear")
    public Result tenantClear(@RequestHeader(value = "userViewId", defaultValue = "0") Long userViewId,
                              @NotNull @RequestHeader("tenantId") Long tenantId) {
        try {
            log.info("【/api/cart/tenantClear】参数打印:{},{}", userViewId, tenantId);
            // Clears the user's cart across the whole tenant, the wider of the two clear
            // operations.
            return cartNewService.tenantClear(userViewId, tenantId);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new Result(ReturnCodeEnum.BUSINESS_ERROR.getValue(), e.toString(), "");
        }
    }
}
