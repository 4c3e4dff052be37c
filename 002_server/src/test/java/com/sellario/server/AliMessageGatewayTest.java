package com.sellario.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.IOException;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Alipay's message gateway. /ali/gateway connects the SDK's AlipayMsgClient to the message service's stand-in
 * (on this server's port, so the server listens on a free one): the client registers and opens the websocket with
 * requests signed by the app's test key, and a message that Alipay's services send to the app reaches the
 * controller's handler.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class AliMessageGatewayTest {

    /**
     * The SDK client opens its websocket to this server's port, so the port must be real and free.
     */
    @DynamicPropertySource
    static void freePort(DynamicPropertyRegistry registry) throws IOException {
        RealServer.onFreePort(registry);
    }

    @Autowired
    private MockMvc mvc;

    @Test
    void gatewayConnectsAndTheHandlerReceivesAPushedMessage(CapturedOutput output) throws Exception {
        // The message is queued before the client connects, so it is pushed once the gateway is
        // up.
        mvc.perform(post("/stubs/alipay-msg/messages").param("app_id", "sellario-alipay-app")
                .param("msg_api", "alipay.trade.order.changed").param("biz_content", "{\"out_trade_no\":\"o-j8-2\"}"))
                .andExpect(status().isOk());

        // A hung connection fails the test after 30 s instead of blocking the run.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> mvc.perform(get("/ali/gateway")).andExpect(status().isOk()));

        // The handler logs asynchronously, so captured stdout is polled every 100 ms for up to 10
        // s. The assertion below still runs after the deadline and reports the output.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!output.getOut().contains("bizContent:{\"out_trade_no\":\"o-j8-2\"}") && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(output.getOut().matches("(?s).*receive message\\. msgApi:alipay\\.trade\\.order\\.changed msgId:\\w+ "
                + "bizContent:\\{\"out_trade_no\":\"o-j8-2\"}.*"), output.getOut());
        // getAll also covers stderr, where a signing failure would be printed.
        assertFalse(output.getAll().contains("RSA2签名遭遇异常"));
    }
}
