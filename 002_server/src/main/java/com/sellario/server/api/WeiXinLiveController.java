/*
 * Serves live-stream info under /live by forwarding paging values and the tenant header to a
 * locally injected LiveService.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.service.live.LiveService;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/live")
@Api(tags = "微信直播相关接口")
public class WeiXinLiveController {

    private static final Logger log = LoggerFactory.getLogger(WeiXinLiveController.class);

    @Autowired
    private LiveService weiXinLiveService;

    @GetMapping("/getLiveInfo")
    public Result getLiveInfo(@RequestParam Integer start, @RequestParam Integer limit, @RequestHeader Long tenantId) {
        // start and limit are required query parameters; there is no try block, so service
        // exceptions propagate to Spring's error handling, and a fixed empty string is passed as
        // the third argument.
        return weiXinLiveService.getLiveInfo(start,limit,"",tenantId);
    }
}
