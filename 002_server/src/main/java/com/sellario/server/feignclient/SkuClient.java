/*
 * Pushes goods and SPU changes to the remote service at saas.url. The calls save goods info lists
 * and SPU entities, update goods info, change the status of several SPUs at once, and update basic
 * goods rows. Each method is a separate POST that returns an untyped Result. Callers pick the
 * method that matches the change, and no calls share state.
 */
package com.sellario.server.feignclient;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.Goods;
import com.sellario.productOrder.domain.MSpuEntity;
import com.sellario.productOrder.dto.GoodInfoForSaas;
import com.sellario.productOrder.dto.UpdateGoodsDto;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "engine1")
public interface SkuClient {

    /**
     * The list has no annotation; Feign treats a single unannotated parameter as the request body.
     */
    @PostMapping(value = "/notifyGoodsInfo/save")
    Result saveGoodsInfo(List<GoodInfoForSaas> list);

    /**
     * The SPU entity is serialized whole as the JSON body.
     */
    @PostMapping(value = "notifyGoodsInfo/saveSpuInfo")
    Result saveSpuInfo(@RequestBody MSpuEntity mSpu);

    /**
     * As with saveGoodsInfo, the lone unannotated DTO becomes the request body.
     */
    @PostMapping(value = "/notifyGoodsInfo/update")
    Result updateGoodsInfo(UpdateGoodsDto updateGoodsDto);

    /**
     * Both the status and the joined id string are sent as query parameters, not as a body.
     */
    @PostMapping(value = "/notifyGoodsInfo/updateStatus")
    @ApiOperation("批量删除 如需修改多个，miniAppSpuId用，隔开")
    Result updateGoodsStatus(@RequestParam("status") Integer status,
                             @RequestParam("miniAppSpuId") String miniAppSpuIds);

    @PostMapping(value = "/notifyGoodsInfo/updateGoods")
    @ApiOperation(value = "修改goods表基本信息")
    Result update(@RequestBody List<Goods> goodsList);
}
