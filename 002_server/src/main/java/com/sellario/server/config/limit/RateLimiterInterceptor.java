/*
 * Gates each matched request on RateLimiterService.tryAcquire, called with the request URI. On
 * success the request continues to its controller. On refusal it forwards to /error/order and
 * returns false, so Spring stops the chain and the controller never runs. postHandle and
 * afterCompletion do nothing.
 */
package com.sellario.server.config.limit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 接口限流拦截器
 */
@Component
public class RateLimiterInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(RateLimiterInterceptor.class);
    @Autowired
    private RateLimiterService accessLimitService;

    private static final String FAIL_ORDER_LIMIT = "/error/order";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        log.info("======限流进入======");
        // getRequestURI leaves out the query string, so calls to one path with different
        // parameters reach tryAcquire with the same argument.
        String requestUrl= request.getRequestURI();
        boolean result = accessLimitService.tryAcquire(requestUrl);
        if (result) {
            log.info("请求成功");
            return true;
        }
        log.info("限流中......");
        // The forward writes the rejection response. Returning false afterwards stops Spring from
        // also invoking the original handler.
        request.getRequestDispatcher(FAIL_ORDER_LIMIT).forward(request, response);
        return false;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    }
}
