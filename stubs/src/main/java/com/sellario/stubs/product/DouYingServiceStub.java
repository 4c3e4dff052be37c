package com.sellario.stubs.product;

import cn.hutool.crypto.digest.DigestUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.dto.douyin.PayCallbackDto;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.dto.douyin.RefundDYDto;
import com.sellario.productOrder.server.douYing.DouYingService;
import com.sellario.stubs.StubData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's DouYingService: a tenant's Douyin mini-program (app id, secret and callback
 * token), from "douyinApps" of stub-data.json; Douyin payments asked for by the server (PayDY: a trade of an app's
 * merchant order number, in fen, kept in memory and unpaid, answered with Douyin's order id and token); Douyin's pay
 * callback (PayCallback: signed with the app's token over the timestamp, nonce and message), which makes a trade
 * paid and so the recharge receipt of its number (MReceiptRecordServiceStub); and refunds of a paid trade (refundDY),
 * each refund number once, up to what was paid. Douyin's error numbers (err_no, err_tips) otherwise.
 */
@DubboService
public class DouYingServiceStub implements DouYingService {

    /** Douyin trades by merchant order number, held statically as the injvm Dubbo registry is one per JVM. */
    private static final Map<String, Trade> TRADES = new ConcurrentHashMap<>();

    @Autowired
    private StubData stubData;

    @Autowired
    private MReceiptRecordServiceStub receipts;

    private JSONObject app(String key, Object value) {
        return stubData.find("douyinApps", a -> Objects.equals(String.valueOf(value), a.getString(key))).stream().findFirst().orElse(null);
    }

    private static JSONObject answer(int errNo, String tips) {
        JSONObject answer = new JSONObject(true);
        answer.put("err_no", errNo);
        answer.put("err_tips", tips);
        return answer;
    }

    /** Opens an unpaid Douyin trade of the app for the merchant order number; answers Douyin's order id and token. */
    @Override
    public JSONObject PayDY(PayDYDto payDYDto) {
        if (app("appId", payDYDto.getApp_id()) == null) {
            return answer(2008, "app_id 无效");
        }
        if (payDYDto.getTotal_amount() == null || payDYDto.getTotal_amount() <= 0) {
            return answer(2008, "total_amount 有误");
        }
        if (StringUtils.isBlank(payDYDto.getOut_order_no())) {
            return answer(2008, "out_order_no 不能为空");
        }
        Trade trade = new Trade(payDYDto, "dy" + OrderStore.nextId());
        if (TRADES.putIfAbsent(payDYDto.getOut_order_no(), trade) != null) {
            return answer(2008, "out_order_no 重复");
        }
        JSONObject data = new JSONObject(true);
        data.put("order_id", trade.orderId);
        data.put("order_token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject answer = answer(0, "");
        answer.put("data", data);
        return answer;
    }

    /**
     * Refunds refund_amount (fen) of the tenant's app's paid trade out_order_no under the refund number out_refund_no;
     * refused for an unknown or unpaid trade, a refund number used before and more than is left.
     */
    @Override
    public JSONObject refundDY(RefundDYDto refundDYDto, Long tenantId) {
        JSONObject app = app("tenantId", tenantId);
        Trade trade = refundDYDto.getOut_order_no() == null ? null : TRADES.get(refundDYDto.getOut_order_no());
        if (app == null || trade == null || !trade.appId.equals(app.getString("appId")) || trade.paymentOrderNo == null) {
            return answer(2008, "订单不存在或未支付");
        }
        synchronized (trade) {
            if (StringUtils.isBlank(refundDYDto.getOut_refund_no()) || trade.refundNos.contains(refundDYDto.getOut_refund_no())) {
                return answer(2008, "out_refund_no 重复");
            }
            Integer amount = refundDYDto.getRefund_amount();
            if (amount == null || amount <= 0 || amount > trade.totalAmount - trade.refunded) {
                return answer(2008, "退款金额超过可退金额");
            }
            trade.refunded += amount;
            trade.refundNos.add(refundDYDto.getOut_refund_no());
        }
        JSONObject answer = answer(0, "");
        answer.put("refund_no", "dyr" + OrderStore.nextId());
        return answer;
    }

    /**
     * Douyin's pay callback: refused when not signed with the token of the message's app, or of a trade not opened
     * here or for another price; a successful payment makes the trade paid (once) and its recharge receipt, if any, paid.
     */
    @Override
    public Map<String, Object> PayCallback(PayCallbackDto payCallbackDto) {
        JSONObject msg = payCallbackDto.getMsg() == null || !payCallbackDto.getMsg().startsWith("{") ? null : JSON.parseObject(payCallbackDto.getMsg());
        JSONObject app = msg == null ? null : app("appId", msg.getString("appid"));
        if (app == null || payCallbackDto.getMsg_signature() == null || !payCallbackDto.getMsg_signature().equals(signature(app.getString("token"),
                payCallbackDto.getTimestamp(), payCallbackDto.getNonce(), payCallbackDto.getMsg()))) {
            return answer(1, "签名错误");
        }
        if (!"payment".equals(payCallbackDto.getType())) {
            return answer(1, "不支持的回调类型");
        }
        Trade trade = TRADES.get(String.valueOf(msg.getString("cp_orderno")));
        if (trade == null || !trade.appId.equals(app.getString("appId"))) {
            return answer(1, "订单不存在");
        }
        if (!Objects.equals(trade.totalAmount, msg.getInteger("total_amount"))) {
            return answer(1, "订单金额不符");
        }
        if ("SUCCESS".equals(msg.getString("status")) && trade.paymentOrderNo == null) {
            trade.paymentOrderNo = StringUtils.defaultIfBlank(msg.getString("payment_order_no"), trade.orderId);
            String outOrderNo = msg.getString("cp_orderno");
            MReceiptRecordEntity receipt = outOrderNo.matches("\\d{1,18}") ? receipts.getByOrderId(Long.valueOf(outOrderNo)) : null;
            if (receipt != null && Objects.equals(1, receipt.getStatus())) {
                receipts.updateStatusByOrderCodeById(receipt.getOrderId(), 2, trade.paymentOrderNo);
            }
        }
        return new LinkedHashMap<>(answer(0, "success"));
    }

    /** The signature of a Douyin callback: SHA-1 (hex) of the token, timestamp, nonce and message, sorted and joined. */
    static String signature(String token, Long timestamp, String nonce, String msg) {
        String[] parts = {StringUtils.defaultString(token), String.valueOf(timestamp), StringUtils.defaultString(nonce), StringUtils.defaultString(msg)};
        Arrays.sort(parts);
        return DigestUtil.sha1Hex(String.join("", parts));
    }

    /** The merchant order number of Douyin's order id, which Douyin's notifications of the trade carry (cp_orderno). */
    public static String outOrderNo(String orderId) {
        return TRADES.entrySet().stream().filter(t -> t.getValue().orderId.equals(orderId)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** The tenant's Douyin mini-program, or null when the tenant has none. */
    @Override
    public DouyinMiniappData selectByTenant(Long tenantId) {
        return stubData.find("douyinApps", a -> Objects.equals(tenantId, a.getLong("tenantId"))).stream().findFirst()
                .map(a -> a.toJavaObject(DouyinMiniappData.class)).orElse(null);
    }

    /** A Douyin trade: its app, price (fen), Douyin's order id, the payment's number once paid, and its refunds. */
    private static final class Trade {

        private final String appId;

        private final int totalAmount;

        private final String orderId;

        private volatile String paymentOrderNo;

        private int refunded;

        private final Set<String> refundNos = new HashSet<>();

        private Trade(PayDYDto payDYDto, String orderId) {
            this.appId = payDYDto.getApp_id();
            this.totalAmount = payDYDto.getTotal_amount();
            this.orderId = orderId;
        }
    }
}
