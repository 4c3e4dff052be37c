/*
 * Declares a Spring Cloud OpenFeign HTTP client whose base URL comes from the saas.url property;
 * Feign generates the implementation at runtime.
 */
package com.sellario.server.feignclient;

import com.sellario.constants.Result;
import com.sellario.domain.PoiSpu;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${saas.url}", name = "poiSpuClient")
public interface PoiSpuClient {

    /**
     * Sends both ids as query parameters in a GET request and maps the response body to a Result
     * wrapping a PoiSpu.
     */
    @GetMapping(value = "/commerce/poiSpu/getByPoiIdAndSpuId")
    public Result<PoiSpu> getByPoiIdAndSpuId(@RequestParam("poiId") Long poiId, @RequestParam("spuId") Long spuId);

}
