package com.sellario.stubs.alipay;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.msg.Message;
import com.alipay.api.msg.ProtocolData;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.ServletContext;
import javax.websocket.CloseReason;
import javax.websocket.DeploymentException;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;
import javax.websocket.server.ServerContainer;
import javax.websocket.server.ServerEndpointConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.servlet.context.ServletWebServerInitializedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for Alipay's message service (alipay.msg.serverHost), which the SDK's AlipayMsgClient connects to. The
 * client first registers over HTTP at /websocket/register.do with a request signed by the app's key: the signature is
 * checked with the app's public key (stubs.alipay-msg.app-public-key) and the answer, a link token, is signed with the
 * stand-in's own key (stubs.alipay-msg.private-key, whose public half the server holds as alipay.msg.alipayPublicKey).
 * The client then opens the websocket /websocket with the link token, signed again; a forged signature, another app
 * or an unknown link token is refused. The messages that Alipay's services send to the app (queued through
 * /messages) are pushed to its open connection, signed, and kept until the client acknowledges them. The websocket is
 * served by the web server's own websocket support, because the client reaches both paths on one host.
 */
@RestController
@RequestMapping("/stubs/alipay-msg")
public class AlipayMsgStub {

    private static final Logger log = LoggerFactory.getLogger(AlipayMsgStub.class);

    private static final String SUCCESS = "10000";

    private static final String INVALID_SIGNATURE = "40002";

    @Value("${stubs.alipay-msg.app-id:}")
    private String appId;

    @Value("${stubs.alipay-msg.app-public-key:}")
    private String appPublicKey;

    @Value("${stubs.alipay-msg.private-key:}")
    private String privateKey;

    /** link token -> app id, issued at registration */
    private final Map<String, String> linkTokens = new ConcurrentHashMap<>();

    /** the app's open connection */
    private final Map<String, Session> connections = new ConcurrentHashMap<>();

    /** messages not acknowledged yet */
    private final List<Message> pending = new CopyOnWriteArrayList<>();

    /** message id -> the connection it was last pushed on */
    private final Map<String, String> pushedOn = new ConcurrentHashMap<>();

    /** Serves the websocket on the web server that has just started (none when the test runs without one). */
    @EventListener
    public void onWebServer(ServletWebServerInitializedEvent event) throws DeploymentException {
        ServletContext servletContext = event.getApplicationContext().getServletContext();
        ServerContainer container = servletContext == null ? null
                : (ServerContainer) servletContext.getAttribute(ServerContainer.class.getName());
        if (container != null) {
            container.addEndpoint(ServerEndpointConfig.Builder.create(Connection.class, "/stubs/alipay-msg/websocket")
                    .configurator(new ServerEndpointConfig.Configurator() {
                        @Override
                        public <T> T getEndpointInstance(Class<T> endpointClass) {
                            return endpointClass.cast(new Connection());
                        }
                    }).build());
        }
    }

    /** Registration: a link token for the app whose signature holds, signed by the stand-in. */
    @GetMapping("/websocket/register.do")
    public ResponseEntity<String> register(@RequestParam Map<String, String> params) throws AlipayApiException {
        JSONObject response = new JSONObject(true);
        if (signedByApp(params)) {
            String linkToken = UUID.randomUUID().toString().replace("-", "");
            linkTokens.put(linkToken, appId);
            response.put("code", SUCCESS);
            response.put("msg", "Success");
            response.put("link_token", linkToken);
        } else {
            response.put("code", INVALID_SIGNATURE);
            response.put("msg", "Invalid Arguments");
            response.put("sub_msg", "app_id or sign invalid");
        }
        String content = response.toJSONString();
        return ResponseEntity.ok().contentType(MediaType.APPLICATION_JSON).body(
                "{\"response\":" + content + ",\"sign\":\"" + AlipaySignature.rsaSign(content, privateKey, "UTF-8", "RSA2") + "\"}");
    }

    /** A message of Alipay's services to the app: pushed now when the app is connected, else when it connects. */
    @PostMapping("/messages")
    public JSONObject send(@RequestParam("app_id") String app, @RequestParam("msg_api") String msgApi,
                           @RequestParam("biz_content") String bizContent) {
        Message message = new Message();
        message.setxMessageId(UUID.randomUUID().toString().replace("-", ""));
        message.setAppId(app);
        message.setMsgApi(msgApi);
        message.setBizContent(bizContent);
        pending.add(message);
        push(app);
        JSONObject answer = new JSONObject();
        answer.put("msg_id", message.getxMessageId());
        return answer;
    }

    /** Whether the request comes from the app: its parameters but the sign, signed with the app's key. */
    private boolean signedByApp(Map<String, String> params) {
        Map<String, String> content = new HashMap<>(params);
        String sign = content.remove("sign");
        if (!appId.equals(params.get("app_id")) || sign == null) {
            return false;
        }
        try {
            return AlipaySignature.rsaCheck(AlipaySignature.getSignCheckContentV2(content), sign, appPublicKey,
                    params.getOrDefault("charset", "UTF-8"), params.getOrDefault("sign_type", "RSA2"));
        } catch (AlipayApiException malformed) {
            return false;
        }
    }

    /** Sends the app's pending messages that its connection has not had yet, each signed by the stand-in. */
    private synchronized void push(String app) {
        Session session = connections.get(app);
        if (session == null || !session.isOpen()) {
            return;
        }
        for (Message message : pending) {
            if (!app.equals(message.getAppId()) || session.getId().equals(pushedOn.get(message.getxMessageId()))) {
                continue;
            }
            message.setxCmd("PRODUCE");
            message.setxSignType("RSA2");
            message.setxCharset("UTF-8");
            message.setxTimestamp(System.currentTimeMillis());
            Message.addSign(message, privateKey);
            message.setxCmd("CONSUME");
            ProtocolData data = new ProtocolData();
            data.setMessage(message);
            try {
                session.getBasicRemote().sendText(ProtocolData.toStr(data));
            } catch (IOException e) {
                log.warn("push to {} failed: {}", app, e.getMessage());
                return;
            }
            pushedOn.put(message.getxMessageId(), session.getId());
        }
    }

    /** One app's websocket: refused unless the link token and the signature hold; acknowledgements settle messages. */
    public class Connection extends Endpoint {

        @Override
        public void onOpen(Session session, EndpointConfig config) {
            Map<String, String> params = new HashMap<>();
            session.getRequestParameterMap().forEach((name, values) -> params.put(name, values.get(0)));
            if (!appId.equals(linkTokens.get(params.get("link_token"))) || !signedByApp(params)) {
                try {
                    session.close(new CloseReason(CloseReason.CloseCodes.VIOLATED_POLICY, "invalid link_token or sign"));
                } catch (IOException e) {
                    log.warn("closing a refused connection failed: {}", e.getMessage());
                }
                return;
            }
            session.addMessageHandler(String.class, (MessageHandler.Whole<String>) text -> {
                Message ack = ProtocolData.fromStr(text).getMessage();
                if (ack != null && "CONSUME_ACK".equals(ack.getxCmd()) && "SUCCESS".equals(ack.getxStatus())) {
                    pending.removeIf(m -> m.getxMessageId().equals(ack.getxMessageId()));
                    pushedOn.remove(ack.getxMessageId());
                }
            });
            connections.put(appId, session);
            push(appId);
        }

        @Override
        public void onClose(Session session, CloseReason closeReason) {
            connections.remove(appId, session);
        }
    }
}
