/*
 * Exposes a POST endpoint under /notify that forwards a change to goods on-sale status to a remote
 * service through Dubbo. It returns that service's Result unchanged.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.productOrder.server.NotifyGoodsInfoService;

import io.swagger.annotations.Api;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "小程序同步sass商品信息修改")
@RequestMapping("/notify")
public class NotifyGoodsInfoController  {

    /**
     * Injected as a Dubbo proxy, so each call made through this field is a remote call.
     */
    @DubboReference
    private NotifyGoodsInfoService notifyGoodsInfoService;
    /**
     * 修改商品在售信息
     * @param goodsIds 商品ids
     * @param status 在售状态
     * @return
     */
    @PostMapping("/updateStatus")
    public Result updateGoodsStatus(@RequestParam(value = "goodsIds")String goodsIds, @RequestParam(value = "status") Integer status) {
        // Both request parameters are required, and neither is parsed nor checked here.
        return notifyGoodsInfoService.updateGoodsStatus(goodsIds, status);
    }
}
