/*
 * Exposes one GET endpoint that asks ShopCodeService to build a mini-program code carrying the
 * given shop's information. It returns that code inside a success Result.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.service.ShopCodeService;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/shopCode")
public class ShopCodeController {

    @Autowired
    private ShopCodeService shopCodeService;

    @GetMapping("/createShopCode")
    @ApiOperation("获取带店铺信息的小程序码")
    public Result createShopCode(@RequestParam Long shopId) {
        // Whatever the service returns, including null, is reported with SUCCEED, and exceptions
        // are not caught here.
        return new Result(ReturnCodeEnum.SUCCEED, shopCodeService.createShopCode(shopId));
    }
}
