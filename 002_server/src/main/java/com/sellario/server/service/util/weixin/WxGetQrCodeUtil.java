/*
 * Declares a class whose only member is a static SLF4J logger.
 */
package com.sellario.server.service.util.weixin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WxGetQrCodeUtil {

    private static final Logger log = LoggerFactory.getLogger(WxGetQrCodeUtil.class);


}
