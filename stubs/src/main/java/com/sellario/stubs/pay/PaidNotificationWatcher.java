package com.sellario.stubs.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.vo.ResponseNotifyRestVo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

/**
 * Part of the pay centre's stand-in (PayCentreStub): watches the notifications that a test or a person sends, as the
 * pay centre would, to the notify URL of an order of the pay centre; when the server acknowledges one (errCode "0"),
 * the pay centre learns that the order was paid, so that it can be refunded later.
 */
@Component
public class PaidNotificationWatcher extends OncePerRequestFilter {

    private final PayCentreStub payCentre;

    public PaidNotificationWatcher(PayCentreStub payCentre) {
        this.payCentre = payCentre;
    }

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) {
        return !"POST".equals(request.getMethod()) || !payCentre.isNotifyPath(request.getRequestURI());
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        ContentCachingRequestWrapper seenRequest = new ContentCachingRequestWrapper(request);
        ContentCachingResponseWrapper seenResponse = new ContentCachingResponseWrapper(response);
        try {
            chain.doFilter(seenRequest, seenResponse);
            String answer = new String(seenResponse.getContentAsByteArray(), StandardCharsets.UTF_8);
            String notification = new String(seenRequest.getContentAsByteArray(), StandardCharsets.UTF_8);
            if (answer.startsWith("{") && notification.startsWith("{")) {
                JSONObject acknowledged = JSON.parseObject(answer);
                if ("0".equals(acknowledged.getString("errCode"))) {
                    payCentre.paidNotified(JSON.parseObject(notification, ResponseNotifyRestVo.class));
                }
            }
        } finally {
            seenResponse.copyBodyToResponse();
        }
    }
}
