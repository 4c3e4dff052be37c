/*
 * Sends an OrderModifyRecord as the JSON body of a POST to the /save endpoint of the remote
 * service at saas.url and returns the remote Result unchanged.
 */
package com.sellario.server.feignclient;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.OrderModifyRecord;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Component
@FeignClient(url = "${saas.url}", name = "orderModifyRecordClient")
public interface OrderModifyRecordClient {

    @PostMapping(value = "/commerce/orderModifyRecord/save")
    public Result save(@RequestBody OrderModifyRecord orderModifyRecord);
}
