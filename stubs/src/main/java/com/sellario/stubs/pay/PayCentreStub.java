package com.sellario.stubs.pay;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;
import com.sellario.util.SignUtil;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.HyProfitSharingRespVo;
import com.sellario.vo.ProfitSharingReqVO;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.RequestRefundOrderVo;
import com.sellario.vo.ResponseNotifyRestVo;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the pay centre's HTTP API (wxpay.url): create-order checks the request's signature with the key
 * of its application (payApplies of stub-data.json), keeps the order in memory as not paid and answers the
 * parameters with which the mini-program would open WeChat Pay. Nothing is ever paid here: an order becomes paid
 * only when the pay centre's notification is sent to the server's notify URL (as a test does); PaidNotificationWatcher
 * sees that notification and, once the server has acknowledged it, the trade is recorded as paid under its deal
 * trade number. refund checks the signature the same way and refunds a paid trade up to what was paid (a trade
 * refunded whole, an unknown or unpaid one, is refused); the pay centre then tells the server through the request's
 * refund notify URL, signed with the key (with the request's merchant refund number), and sends it again (a few times)
 * until the server acknowledges it. hy_profitSharing shares out a paid trade once by a profit-sharing rule.
 */
@RestController
@RequestMapping("/stubs/pay")
public class PayCentreStub {

    private static final Logger log = LoggerFactory.getLogger(PayCentreStub.class);

    private static final int NOTIFY_ATTEMPTS = 5;

    private final StubData stubData;

    private final Map<String, RequestCreateOrderVo> orders = new ConcurrentHashMap<>();

    /** Paid trades by deal trade number, with the amount refunded so far. */
    private final Map<String, PaidTrade> paidTrades = new ConcurrentHashMap<>();

    private final ScheduledExecutorService notifier = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "pay-centre-stub-notify");
        thread.setDaemon(true);
        return thread;
    });

    public PayCentreStub(StubData stubData) {
        this.stubData = stubData;
    }

    @PreDestroy
    public void stopNotifying() {
        notifier.shutdownNow();
    }

    @PostMapping("/trade/create-order")
    public BaseResponse<String> createOrder(@RequestBody RequestCreateOrderVo order) {
        JSONObject apply = application(order.getMchCode());
        if (apply == null) {
            return BaseResponse.error("商户不存在");
        }
        String key = apply.getString("applyKey");
        if (!SignUtil.checkSign(SignUtil.getKeyAndValue(order), key)) {
            return BaseResponse.error("签名错误");
        }
        if (orders.putIfAbsent(order.getOutTradeNo(), order) != null) {
            return BaseResponse.error("订单号重复");
        }
        JSONObject prepay = new JSONObject(true);
        prepay.put("appId", apply.getString("appId"));
        prepay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("nonceStr", order.getNonceStr());
        prepay.put("packageValue", "prepay_id=wx" + apply.getString("applyId") + order.getOutTradeNo());
        prepay.put("signType", "MD5");
        Map<String, String> signed = new TreeMap<>();
        prepay.forEach((k, v) -> signed.put(k, String.valueOf(v)));
        prepay.put("paySign", SignUtil.createSign(signed, key));
        return BaseResponse.success(JSON.toJSONString(prepay));
    }

    /** Refunds refundAmount of the paid trade dealTradeNo; answers the pay centre's refund number. */
    @PostMapping("/trade/refund")
    public BaseResponse<String> refund(@RequestBody RequestRefundOrderVo refund) {
        JSONObject apply = application(refund.getMchCode());
        if (apply == null) {
            return BaseResponse.error("商户不存在");
        }
        String key = apply.getString("applyKey");
        if (!SignUtil.checkSign(SignUtil.getKeyAndValue(refund), key)) {
            return BaseResponse.error("签名错误");
        }
        PaidTrade trade = refund.getDealTradeNo() == null ? null : paidTrades.get(refund.getDealTradeNo());
        if (trade == null || !Objects.equals(trade.order.getMchCode(), refund.getMchCode())) {
            return BaseResponse.error("交易不存在或未支付");
        }
        BigDecimal amount = refund.getRefundAmount();
        String refundNo;
        synchronized (trade) {
            if (amount == null || amount.signum() <= 0 || amount.compareTo(trade.order.getTotalAmount().subtract(trade.refunded)) > 0) {
                return BaseResponse.error(trade.refunded.compareTo(trade.order.getTotalAmount()) >= 0 ? "交易已全额退款" : "退款金额超过可退金额");
            }
            trade.refunded = trade.refunded.add(amount);
            trade.refunds++;
            refundNo = "R" + refund.getDealTradeNo() + "-" + trade.refunds;
        }
        if (refund.getRefundNotifyUrl() != null) {
            ResponseRefundNotifyRestVo notify = new ResponseRefundNotifyRestVo();
            notify.setMchCode(refund.getMchCode());
            notify.setOutTradeNo(refund.getOutTradeNo());
            notify.setDealTradeNo(refund.getDealTradeNo());
            notify.setOutRefundNo(refund.getOutRefundNo());
            notify.setRefundNo(refundNo);
            notify.setSign(SignUtil.createSign(SignUtil.getKeyAndValue(notify), key));
            notifyRefunded(refund.getRefundNotifyUrl(), JSON.toJSONString(notify), 1);
        }
        return BaseResponse.success(refundNo);
    }

    /** Posts the refund notification after the refund's answer, again until the server acknowledges it. */
    private void notifyRefunded(String url, String notification, int attempt) {
        notifier.schedule(() -> {
            String answer = null;
            try {
                answer = HttpUtil.post(url, notification, 5000);
            } catch (RuntimeException e) {
                log.info("refund notification to {} failed: {}", url, e.getMessage());
            }
            boolean acknowledged = answer != null && answer.startsWith("{") && "0".equals(JSON.parseObject(answer).getString("errCode"));
            if (!acknowledged && attempt < NOTIFY_ATTEMPTS) {
                notifyRefunded(url, notification, attempt + 1);
            }
        }, attempt == 1 ? 200 : 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The server has acknowledged the pay centre's notification that an order was paid (sent to the order's notify
     * URL): a genuine one (an order of this pay centre, SUCCESS, signed with its application's key) makes the trade
     * paid under its deal trade number.
     */
    void paidNotified(ResponseNotifyRestVo notify) {
        RequestCreateOrderVo order = notify.getOutTradeNo() == null ? null : orders.get(notify.getOutTradeNo());
        JSONObject apply = order == null ? null : application(order.getMchCode());
        if (apply == null || !"SUCCESS".equals(notify.getResultCode()) || notify.getDealTradeNo() == null
                || !Objects.equals(order.getMchCode(), notify.getMchCode())
                || !SignUtil.checkSign(SignUtil.getKeyAndValue(notify), apply.getString("applyKey"))) {
            return;
        }
        paidTrades.putIfAbsent(notify.getDealTradeNo(), new PaidTrade(order, notify.getTradeNo()));
    }

    /**
     * Shares out a paid trade (found by its trade number) by a profit-sharing rule of the requesting application
     * (profitSharingRules of stub-data.json: its receivers' ratios), over what is paid and not refunded; a trade is
     * shared once. An unknown rule, an unknown or unpaid trade and one shared before are refused.
     */
    @PostMapping("/profitSharing/hy_profitSharing")
    public BaseResponse<HyProfitSharingRespVo> hyProfitSharing(@RequestBody ProfitSharingReqVO request) {
        JSONObject rule = stubData.find("profitSharingRules", r -> Objects.equals(request.getRuleId(), r.getString("ruleId"))
                && Objects.equals(request.getApplyCode(), r.getString("applyCode"))).stream().findFirst().orElse(null);
        if (rule == null) {
            return BaseResponse.error("分账规则不存在");
        }
        PaidTrade trade = request.getTradeNo() == null ? null : paidTrades.values().stream()
                .filter(t -> request.getTradeNo().equals(t.tradeNo)).findFirst().orElse(null);
        if (trade == null) {
            return BaseResponse.error("交易不存在或未支付");
        }
        BigDecimal ratio = rule.getJSONArray("receivers").toJavaList(JSONObject.class).stream()
                .map(r -> r.getBigDecimal("ratio")).reduce(BigDecimal.ZERO, BigDecimal::add);
        HyProfitSharingRespVo shared = new HyProfitSharingRespVo();
        synchronized (trade) {
            if (trade.profitSharingNo != null) {
                return BaseResponse.error("交易已分账");
            }
            trade.profitSharingNo = "PS" + request.getTradeNo();
            shared.setAmount(trade.order.getTotalAmount().subtract(trade.refunded).multiply(ratio).setScale(2, RoundingMode.DOWN));
        }
        shared.setProfitSharingNo(trade.profitSharingNo);
        shared.setTradeNo(request.getTradeNo());
        shared.setRuleId(request.getRuleId());
        return BaseResponse.success(shared);
    }

    /** Whether a request to this path may be the notification of one of the orders (their notify URL's path). */
    boolean isNotifyPath(String path) {
        return orders.values().stream().anyMatch(o -> o.getPayNotifyUrl() != null && path.equals(URI.create(o.getPayNotifyUrl()).getPath()));
    }

    private JSONObject application(String mchCode) {
        return stubData.find("payApplies", a -> Objects.equals(mchCode, a.getString("applyCode"))).stream().findFirst().orElse(null);
    }

    /** The orders created so far, not paid: what the pay centre would notify the server about. */
    public List<RequestCreateOrderVo> orders() {
        return new ArrayList<>(orders.values());
    }

    /** A paid order and what has been refunded of it. */
    private static final class PaidTrade {

        private final RequestCreateOrderVo order;

        private final String tradeNo;

        private BigDecimal refunded = BigDecimal.ZERO;

        private int refunds;

        private String profitSharingNo;

        private PaidTrade(RequestCreateOrderVo order, String tradeNo) {
            this.order = order;
            this.tradeNo = tradeNo;
        }
    }
}
