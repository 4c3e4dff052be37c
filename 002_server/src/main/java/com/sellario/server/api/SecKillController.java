/*
 * Serves a single GET endpoint that lists seckill goods for the given activity IDs. It forwards
 * the tenant ID header, longitude, latitude and ID string unchanged to a locally wired
 * SecKillService and returns that service's Result as is.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.SecKillService;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 秒杀
 */
@RestController
@RequestMapping("/api/secKill")
public class SecKillController {
    private static final Logger log = LoggerFactory.getLogger(SecKillController.class);
    @Autowired
    private SecKillService secKillService;

    @GetMapping("/pageListByActivityId")
    @ApiOperation("根据活动id查询秒杀商品")
    public Result pageListByActivityId(@RequestHeader Long tenantId,
                                       @RequestParam String lon,
                                       @RequestParam String lat,
                                       @RequestParam String ids){
        // All four inputs are required, so Spring rejects a request missing any of them before
        // this runs. The coordinates stay strings and the IDs arrive as one string, so any parsing
        // or splitting happens in the service.
        return secKillService.pageListByActivityId(tenantId,lon,lat,ids);
    }




}
