/*
 * Declares an OpenFeign client whose base URL comes from the wxpay.withdrawal-url property;
 * withdrawal posts a map as the request body and returns the decoded BaseResponse.
 */
package com.sellario.server.feignclient;

import com.sellario.vo.BaseResponse;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Component
@FeignClient(url = "${wxpay.withdrawal-url}", name = "engine", contextId = "distributionWithdrawalClient")
public interface DistributionWithdrawalClient {
    /**
     * The map's keys are not checked here, so callers must supply the fields the remote transfer
     * endpoint expects.
     */
    @PostMapping(value = "/transfer/b2c_transfer")
    BaseResponse withdrawal(@RequestBody Map params);
}
