/*
 * Runs on each Dubbo invocation for which it is activated and copies every incoming servlet header
 * into a name-to-value map before the call proceeds. It finds the request through Spring's
 * thread-bound RequestContextHolder. Headers are therefore added only when the Dubbo call runs on
 * the thread that handles an HTTP request; otherwise the invocation passes through unchanged.
 */
package com.sellario.server.filter;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.dubbo.common.extension.Activate;
import org.apache.dubbo.rpc.Filter;
import org.apache.dubbo.rpc.Invocation;
import org.apache.dubbo.rpc.Invoker;
import org.apache.dubbo.rpc.Result;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.dubbo.rpc.RpcException;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Passes the current HTTP request headers to Dubbo calls as the "headerNamesMap" attachment.
 */
@Activate
public class DubboHttpServletRequestFilter implements Filter {
    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        // This returns null on threads that have no bound request, such as background tasks, and
        // the null check below covers that case.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (Objects.nonNull(requestAttributes)) {
            HttpServletRequest request = ((ServletRequestAttributes)requestAttributes).getRequest();
            if (Objects.nonNull(request)) {
                Enumeration<String> headerNames = request.getHeaderNames();
                // The capacity of 16 is only a sizing hint, and the map grows as more headers
                // arrive.
                Map<String, String> headerNamesMap = new HashMap<>(16);
                while (headerNames.hasMoreElements()){
                    String headerKey = headerNames.nextElement();
                    // getHeader returns only the first value, so a header sent several times keeps
                    // just one entry.
                    String headerValue = request.getHeader(headerKey);
                    headerNamesMap.put(headerKey, headerValue);
                }
                // The map must be set on the RpcContext before invoker.invoke below, or the
                // provider would not receive it with this call.
                RpcContext.getContext().setAttachment("headerNamesMap", headerNamesMap);
            }

        }
        // The call always delegates, whether or not headers were attached, so a missing request
        // never blocks the invocation.
        return invoker.invoke(invocation);
    }
}
