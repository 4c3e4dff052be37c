/*
 * Reads order goods records from the remote service at saas.url, with one independent lookup per
 * method. Each method returns the decoded entity or list directly rather than wrapped in Result.
 */
package com.sellario.server.feignclient;

import com.sellario.productOrder.domain.GoodsEntity;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "orderGoods")
public interface OrderGoodsClient {

    /**
     * The mapping has no method attribute, so Spring Cloud OpenFeign sends it as a GET.
     */
    @RequestMapping(value = "/commerce/orderGoods/getGoodsByOrderId")
    public List<GoodsEntity> getGoodsByOrderId(@RequestParam("orderId") Long orderId);

    @RequestMapping(value = "/commerce/orderGoods/getById")
    public GoodsEntity getById(@RequestParam("id") Long id);

    /**
     * The view id is typed Long here, whereas OrderClient passes view ids as Strings.
     */
    @RequestMapping(value = "/commerce/orderGoods/getByViewId")
    public GoodsEntity getByViewId(@RequestParam("viewId") Long viewId);
}
