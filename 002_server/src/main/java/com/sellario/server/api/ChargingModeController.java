/*
 * Reads and updates a tenant's postage charging mode through ChargingModeService. The tenant is
 * taken from a query parameter, not a header.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.ChargingModeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "邮费支付方式")
@RestController
@RequestMapping("/post/chargingMode")
public class ChargingModeController {

    private static final Logger log = LoggerFactory.getLogger(ChargingModeController.class);

    @Autowired
    ChargingModeService chargingModeService;

    @ApiOperation("邮费支付方式")
    @GetMapping("/updateChargingMode")
    public Result updateChargingMode(@RequestParam("tenantId") Long tenantId,@RequestParam("chargingMode") Integer chargingMode){
        // The integer mode is passed straight through; this layer does not check which values are
        // valid.
        return chargingModeService.updateChargingMode(tenantId,chargingMode);
    }

    @ApiOperation("邮费支付方式")
    @GetMapping("/selectChargingMode")
    public Result selectChargingMode(@RequestParam("tenantId") Long tenantId){
        // Returns the service's Result for the tenant's current mode; if none is stored, the
        // outcome depends on the service.
        return chargingModeService.selectChargingMode(tenantId);
    }

}
