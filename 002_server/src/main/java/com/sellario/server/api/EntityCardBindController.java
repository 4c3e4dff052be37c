/*
 * Exposes two GET endpoints under /entityCard that hand their request parameters straight to
 * EntityCardBindService and return its Result unchanged. The query endpoint takes phone and card
 * number from query parameters. The bind endpoint also reads the user and tenant identity from
 * request headers. Neither method catches exceptions, so service failures reach Spring's own error
 * handling rather than becoming a Result.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.EntityCardBindService;
import com.sellario.util.UniqueKeyGenerator;

import io.swagger.annotations.Api;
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
 * entityCard
 *
 */
@RestController
@RequestMapping("/entityCard")
@Api(tags = "实体卡")
public class EntityCardBindController {

    private static final Logger log = LoggerFactory.getLogger(EntityCardBindController.class);
    /**
     * The service is injected by Spring and does all lookup and binding work; this controller
     * holds no state of its own.
     */
    @Autowired
    private EntityCardBindService entityCardBindService;

    @ApiOperation(value = "查询实体卡信息")
    @GetMapping("/meihaoBindingCardQuery")
    public Result meihaoBindingCardQuery(@RequestParam("phone")String phone,
                                  @RequestParam("entityCardNo")String entityCardNo) {
        // A fresh key from UniqueKeyGenerator.generateViewId() is turned into a string and sent as
        // the third argument, so each query call gets its own value.
        return entityCardBindService.meihaoBindingCardQuery(phone,entityCardNo,
                String.valueOf(UniqueKeyGenerator.generateViewId()));
    }

    @ApiOperation(value ="绑定实体类")
    @GetMapping("/entityCardBind")
    public Result entityCardBind(@RequestHeader("userId") Long userId,
                                 @RequestParam("phone")String phone,
                                  @RequestParam("entityCardNo")String entityCardNo,
                                 @RequestHeader("tenantId") Long tenantId) {
        // userId and tenantId come from headers, not parameters, so a request without either
        // header fails before the service is called.
        return entityCardBindService.entityCardBind(userId,phone,entityCardNo,tenantId);
    }
}
