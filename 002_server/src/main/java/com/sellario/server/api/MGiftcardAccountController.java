/*
 * Registers a REST controller under /giftCardAccount that holds an injected gift card account
 * service; it declares no handler methods, so no request paths are mapped to it.
 */
package com.sellario.server.api;

import com.sellario.service.MGiftcardAccountService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 礼品卡余额
 */
@Api(tags = "礼品卡余额接口")
@RestController
@RequestMapping("/giftCardAccount")
public class MGiftcardAccountController {
    private static final Logger log = LoggerFactory.getLogger(MGiftcardAccountController.class);

    @Autowired
    private MGiftcardAccountService mGiftcardAccountService;
}
