package com.sellario.stubs.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;
import com.sellario.util.SignUtil;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.RequestCreateOrderVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the pay centre's HTTP API (wxpay.url): create-order checks the request's signature with the key
 * of its application (payApplies of stub-data.json), keeps the order in memory as not paid and answers the
 * parameters with which the mini-program would open WeChat Pay. Nothing is ever paid here: an order becomes paid
 * only when the pay centre's notification is sent to the server's notify URL (as a test does).
 */
@RestController
@RequestMapping("/stubs/pay")
public class PayCentreStub {

    private final StubData stubData;

    private final Map<String, RequestCreateOrderVo> orders = new ConcurrentHashMap<>();

    public PayCentreStub(StubData stubData) {
        this.stubData = stubData;
    }

    @PostMapping("/trade/create-order")
    public BaseResponse<String> createOrder(@RequestBody RequestCreateOrderVo order) {
        JSONObject apply = stubData.find("payApplies", a -> Objects.equals(order.getMchCode(), a.getString("applyCode")))
                .stream().findFirst().orElse(null);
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

    /** The orders created so far, not paid: what the pay centre would notify the server about. */
    public List<RequestCreateOrderVo> orders() {
        return new ArrayList<>(orders.values());
    }
}
