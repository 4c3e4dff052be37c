/*
 * Gates incoming Spring MVC requests by their "platform" header before they reach a controller.
 * For "mini" and "h5", it compares the "token" header with a token stored in Redis. The Redis key
 * is built from the "openId" header, or from "userViewId" when openId is blank, and a mismatch
 * forwards to the login error path. "saas" passes straight through, and any other non-empty value
 * is refused. Requests without the header, and "mini" requests that pass the check, reach the
 * final block, which logs the URI, method and parameters.
 */
package com.sellario.server.intecepter;

import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.util.StringUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Bound under the "authority" configuration prefix, so fields such as the IP set can be filled
 * from application properties.
 */
@Data
@Component
@Configuration
@ConfigurationProperties("authority")
public class BaseIntercepter implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(BaseIntercepter.class);

    /**
     * Path the same request and response are forwarded to whenever the token check fails.
     */
    private static final String FAIl_LOGIN_URI = "/error/login";

    private static final String NO_AVATAR = "/error/noAvatar";

    /**
     * 默认的端获取
     */
    private static final String PLATFROM_SAAS = "saas";

    /**
     * 默认的端获取
     */
    private static final String PLATFROM_H5 = "h5";
    
    /**
     * 小程序的端获取
     */
    private static final String PLATFROM_MINI = "mini";

    /**
     * ip 白名单
     */
    private Set<String> whiteIpList = new HashSet<>();


    /**
     * 在请求处理之前进行调用（Controller方法调用之前）   true:放行，请求继续执行 false:不放行，代表请求走到这里就返回了
     **/
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws ServletException, IOException {


        // 未带端标识的请求直接放行，只记录请求日志
        if (!StringUtil.isEmpty(request.getHeader("platform"))) {

            // Header values are compared exactly and case-sensitively, so "Mini" matches no branch
            // and is refused.
            if (request.getHeader("platform").equals(PLATFROM_MINI)) {
             	/*
    	           需要拦截 platform - mini
    	           */
                    String uri = request.getRequestURI();
                    // Login, phone binding, QR code and search endpoints pass without any token
                    // check.
                    if(uri.equals("/api/wx/login")||uri.equals("/api/wx/bindPhone/v1")
                    || uri.equals("/api/wx/getUserInfo/v1")
                    || uri.equals("/api/dy/login")
                    || uri.equals("/ali/getAuthInfoByCode")
                    || uri.equals("/distribution/getPosterByXCXSpu")
                    || uri.equals("/api/homePage/search")
                    || uri.equals("/distribution/createGoodsQrCode")//生成商品的小程序码
                    || uri.equals("/ali/getUserInfoByCode")){
                        log.info("登录相关接口只拦截token，不拦截头像！");
                        return true;
                    }

                    String token = request.getHeader("token");
                    String openId = request.getHeader("openId");

                    // The request is refused here only when both headers are blank. A token with a
                    // blank openId still goes on to a Redis lookup.
                    if(StringUtil.isBlank(token) && StringUtil.isBlank(openId)){
                        log.info("=====未登录=====");
                        request.getRequestDispatcher(FAIl_LOGIN_URI).forward(request, response);
                        return false;
                    }
                    String redisToken = "";
                    // With openId "abc", the lookup key is "token_abc". Otherwise the userViewId
                    // header supplies the suffix.
                    if(StringUtil.isNotBlank(openId)) {
                         redisToken = RedisClientUtil.get("token_"+openId);
                    }else{
                        String userId = request.getHeader("userViewId");
                        redisToken = RedisClientUtil.get("token_"+userId);
                    }
                    // A missing Redis entry, or any difference from the sent token, forwards to
                    // the login error path and stops the handler chain.
                    if(StringUtils.isEmpty(redisToken) || !redisToken.equals(token)) {
                        log.info("=====未登录=====");
                        request.getRequestDispatcher(FAIl_LOGIN_URI).forward(request, response);
                        return false;
                    }

            }else if(request.getHeader("platform").equals(PLATFROM_SAAS)){
                // saas requests skip both the token check and the request log below.
                return true;
            }else if(request.getHeader("platform").equals(PLATFROM_H5)){

                String uri = request.getRequestURI();
                if(uri.equals("/api/wx/login")||uri.equals("/api/wx/bindPhone/v1")
                        || uri.equals("/api/wx/getUserInfo/v1")
                        || uri.equals("/api/dy/login")
                        || uri.equals("/ali/getAuthInfoByCode")
                        || uri.equals("/ali/getUserInfoByCode")){
                    log.info("登录相关接口只拦截token，不拦截头像！");
                    return true;
                }

                String token = request.getHeader("token");
                String openId = request.getHeader("openId");
                // Same key rule as the mini branch, but with a shorter exempt list and no
                // blank-header check first.
                String redisToken = "";
                if(StringUtil.isNotBlank(openId)) {
                    redisToken = RedisClientUtil.get("token_"+openId);
                }else{
                    String userId = request.getHeader("userViewId");
                    redisToken = RedisClientUtil.get("token_"+userId);
                }
                log.info("=====h5登陆拦截=====openId------{},userId------{}",
                        openId,request.getHeader("userViewId"));
                if(StringUtils.isEmpty(redisToken) || !redisToken.equals(token)) {
                    log.info("=====未登录=====");
                    request.getRequestDispatcher(FAIl_LOGIN_URI).forward(request, response);
                    return false;
                }
                // Successful h5 requests return here and are not logged by the block below.
                return true;
            }else{
                // Stops the chain with nothing forwarded or written to the response.
                return false;
            }
        }

        String uri = request.getRequestURI();
        String method = request.getMethod();
        final StringBuilder stringBuilder = new StringBuilder();
        Map<String, String[]> parameterMap = request.getParameterMap();
        // Appends "key=v1,v2," for each parameter, so a=[1,2] and b=[3] give "a=1,2,b=3,". The
        // order follows the map's iteration.
        parameterMap.forEach((key,values)->{
            stringBuilder.append(key+"=");
            for(String value:values){
                stringBuilder.append(value+",");
            }
        });
        // Cuts the trailing comma, so the example logs "a=1,2,b=3". An empty parameter map logs an
        // empty string.
        String params = StringUtil.isNotBlank(stringBuilder.toString())?stringBuilder.toString().substring(0,stringBuilder.toString().length()-1):"";
        log.info("===请求===uri:{}====method:{}=====params:{}",uri,method,params);
        return true;
    }

    /**
     * 最后执行 (请求结束后，DispatcherServlet进行视图的渲染之后)
     **/
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {

    }
}
