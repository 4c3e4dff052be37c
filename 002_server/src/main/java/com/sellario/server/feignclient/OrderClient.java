/*
 * Declares an OpenFeign client for order operations: refunds, news, status and info notifications,
 * goods notifications, id lookups, status updates and commission return. Spring builds the
 * implementation at runtime from the mapping annotations, and each method becomes one HTTP call
 * against the base address held in the saas.url property. Path strings and @RequestParam names
 * must match the remote endpoints exactly, since they are copied into the URL as written. Callers
 * inject the interface and call methods independently; the client keeps no shared state and needs
 * no call order.
 */
package com.sellario.server.feignclient;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.OrderEntity;
import com.sellario.productOrder.vo.MiniAppOrderGoods;
import com.sellario.productOrder.vo.MiniAppOrderVo;
import com.sellario.productOrder.vo.MiniAppOrderVoForUpdate;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "engine")
public interface OrderClient {

    /**
     * The method returns void, so the response body is discarded; a non-2xx status still reaches
     * the caller as a Feign exception through the default error decoding.
     */
    @PostMapping(value = "/order/refund")
    public void refund(@RequestParam("orderViewId") String orderViewId);


    /**
     * The id is substituted into the {id} segment of the path rather than sent as a query
     * parameter.
     */
    @GetMapping(value = "/commerce/order/news/{id}")
    public void news(@PathVariable("id") String id);

    /**
     * Both values travel as query parameters on a POST that has no body.
     */
    @PostMapping("/commerce/order/notifyStatus")
    public Result notifyStatus(@RequestParam("viewId") String viewId,
                               @RequestParam("status") Integer status);

    /**
     * The VO is serialized as the request body, and the reply is decoded into a Result carrying an
     * OrderEntity.
     */
    @PostMapping(value = "/commerce/order/notifyMiniAppOrderInfo")
    public Result<OrderEntity> notifyMiniAppOrderInfo(@RequestBody MiniAppOrderVo miniAppOrderVo);

    @PostMapping(value = "/commerce/order/notifyOrderGoods")
    public Result notifyOrderGoods(@RequestBody MiniAppOrderGoods miniAppOrderGoods);

    /**
     * The Long order id is sent as a query parameter, and the reply comes back as an untyped
     * Result.
     */
    @GetMapping(value = "/commerce/order/getSassOrderId")
    public Result getSassOrderId(@RequestParam("orderId")Long orderId);

    /**
     * 通知订单信息改变
     * @param miniAppOrderVoForUpdate
     * @return
     */

    @GetMapping(value = "/commerce/order/notifyOrderChange")
    public Result notifyOrderChange(@RequestBody  MiniAppOrderVoForUpdate miniAppOrderVoForUpdate);

    /**
     * The status is a primitive int, so callers cannot pass null for it, while the id is a boxed
     * Long.
     */
    @GetMapping(value = "/commerce/order/updateStautsById")
    public Result updateStautsById(@RequestParam(value = "status")int status, @RequestParam(value = "id")Long id);


    /**
     * 退回提成
     * @param orderViewId
     * @return
     */
    @GetMapping(value = "/notifyOrder/returnCommission")
    public Result<String> returnCommission(@RequestParam("orderViewId")Long orderViewId);
}
