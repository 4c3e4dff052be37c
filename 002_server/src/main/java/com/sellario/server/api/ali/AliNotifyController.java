/*
 * Exposes a GET endpoint that installs a message handler on the injected Alipay message client and
 * then connects it, so pushed messages start arriving over that client; each message is only
 * printed to standard output. Every call to the endpoint replaces the handler and connects the
 * same client again.
 */
package com.sellario.server.api.ali;

import com.alipay.api.msg.AlipayMsgClient;
import com.alipay.api.msg.MsgHandler;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ali")
@Api(tags = "接收支付宝回调接口")
public class AliNotifyController {

    private static final Logger log = LoggerFactory.getLogger(AliNotifyController.class);

    @Autowired
    private AlipayMsgClient alipayMsgClient;

    @GetMapping("/gateway")
    public void aliGateWay(){
        try {
            // The handler is set before connect, so it is already in place when messages begin to
            // arrive.
            alipayMsgClient.setMessageHandler(
                    new MsgHandler() {
                        @Override
                        public void onMessage(String msgApi, String msgId, String bizContent) {
                            System.out.println( "receive message. msgApi:" + msgApi + " msgId:" + msgId + " bizContent:" + bizContent );
                        }
                    }
            );
            log.info("开始监听支付宝回调");
            alipayMsgClient.connect();
        } catch (Exception e) {
            log.error("支付宝网关建立连接失败，原因：" + e.getMessage() );
            // Wrapping the failure keeps its cause and lets it leave this void handler method.
            throw new RuntimeException(e.getMessage(),e);
        }
    }
}
