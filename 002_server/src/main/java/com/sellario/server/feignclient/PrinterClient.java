/*
 * Asks the remote service at saas.url to print a ticket for a shop, using a POST whose three
 * inputs all travel as query parameters and with no body.
 */
package com.sellario.server.feignclient;

import com.sellario.constants.Result;

import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "printerClient")
public interface PrinterClient {

    @PostMapping("/printer/printTicket")
    @ApiOperation(value = "打印小票")
    Result printTicket(@RequestParam("shopId") Long shopId,
                               @RequestParam(value = "sourceId") String sourceId,
                               @RequestParam(value = "printTemplateType") Integer printTemplateType);
}
