package com.sellario.server;

import com.alibaba.fastjson.JSON;
import com.sellario.util.SignUtil;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.ResponseNotifyRestVo;

import java.io.IOException;
import java.net.ServerSocket;

import org.springframework.test.context.DynamicPropertyRegistry;

/**
 * Shared by the tests that run the server on a real port, because the stand-ins are reached over HTTP.
 */
final class RealServer {

    /**
     * This class holds only static helpers and is never instantiated.
     */
    private RealServer() {
    }

    /** Runs the test's server on a free port; server-url follows it. */
    static void onFreePort(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port. The socket is closed when the block ends, so
        // the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            registry.add("server.port", () -> port);
        }
    }

    /** The pay centre's notification that the order was paid (JSON), signed with the key as the pay centre signs. */
    static String paidNotification(RequestCreateOrderVo order, String dealTradeNo, String key) {
        ResponseNotifyRestVo notify = new ResponseNotifyRestVo();
        notify.setMchCode(order.getMchCode());
        notify.setPayChannel(order.getPayChannel());
        notify.setResultCode("SUCCESS");
        notify.setOutTradeNo(order.getOutTradeNo());
        notify.setTradeNo("T" + order.getOutTradeNo());
        notify.setDealTradeNo(dealTradeNo);
        notify.setTotalAmount(order.getTotalAmount());
        // The sign is made from the fields set above, so it must be set last; a field set after it
        // would not match the sign.
        notify.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
        return JSON.toJSONString(notify);
    }
}
