/*
 * Offers one GET endpoint that takes no parameters. It returns, unwrapped, the Result produced by
 * a TakeGoodsCodeLibService reached through Dubbo.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.productOrder.server.TakeGoodsCodeLibService;

import io.swagger.annotations.ApiOperation;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 取货码库 相关接口
 */
@RestController
@RequestMapping("/api/takeGoodsCode")
public class TakeGoodsCodeLibController {
  private static final Logger log = LoggerFactory.getLogger(TakeGoodsCodeLibController.class);

    /**
     * Remote Dubbo proxy; no tenant, user or shop value is passed with the call below.
     */
    @DubboReference
    private TakeGoodsCodeLibService takeGoodsCodeLibService;

    @GetMapping("/useOneTakeGoodsCode")
    @ApiOperation("使用一个取货码")
    public Result useOneTakeGoodsCode() {
        // The provider's Result is returned as is, and exceptions from the remote call are not
        // caught here.
        return takeGoodsCodeLibService.useOneTakeGoodsCode();
    }
}
