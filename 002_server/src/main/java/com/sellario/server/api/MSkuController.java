/*
 * Exposes one GET /sku/getById endpoint that forwards an id to a remote BaseMSkuService and
 * returns the resulting MSkuEntityBase directly, without a Result envelope.
 */
package com.sellario.server.api;

import com.base.server.common.model.MSkuEntityBase;
import com.base.server.common.service.BaseMSkuService;

import io.swagger.annotations.Api;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 小程序商品分类控制层
 */
@RestController
@RequestMapping("/sku")
@Api(tags = "小程序商品分类操作")
public class MSkuController {
    private static final Logger log = LoggerFactory.getLogger(MSkuController.class);
    /**
     * Injected as a Dubbo remote proxy, so each call is a remote invocation rather than a local
     * bean call.
     */
    @DubboReference
    private BaseMSkuService mSkuServiceBase;


    @GetMapping("/getById")
    public MSkuEntityBase getById(@RequestParam("id") Long id){
        return mSkuServiceBase.getById(id);
    }



}
