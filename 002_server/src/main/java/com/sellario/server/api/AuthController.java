/*
 * Fixed error responses under /error for a missing login, a missing permission and a rate-limited
 * order. Each logs a line and returns a Result with a set code and message.
 */
package com.sellario.server.api;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/error")
public class AuthController {
    private final static Logger logger = LoggerFactory.getLogger(AuthController.class);


    /**
     * No HTTP method is given, so GET, POST and every other method reach this handler.
     */
    @RequestMapping(value = "/login")
    public Result loginError(HttpServletRequest request) {
        logger.info("账号不存在,或错误");
        return new Result(ReturnCodeEnum.NO_AUTH.getValue(), "未登录");
    }

    @RequestMapping(value = "/noAvatar")
    public Result noAvatarError(HttpServletRequest request) {
        logger.info("账号不存在,或错误");
        // Returns the NO_DATA_PERMISSION code, not NO_AUTH, so clients can tell "not authorised"
        // apart from "not logged in".
        return new Result(ReturnCodeEnum.NO_DATA_PERMISSION.getValue(), "未授权");
    }

    @RequestMapping("/order")
    public Result orderError(HttpServletRequest request) {
        logger.info("下单已被限流");
        // Uses the generic ERROR code with a retry-later message when ordering has been rate
        // limited.
        return new Result(ReturnCodeEnum.ERROR.getValue(), "当前商品抢购火热，请稍后再试...");
    }

}
