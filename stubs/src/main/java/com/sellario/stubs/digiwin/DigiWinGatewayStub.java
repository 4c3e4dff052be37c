/*
 * Members, cards, bills and order numbers live only in this object's maps, so all balances,
 * members and used order numbers vanish when the process restarts, whereas a real card gateway
 * keeps them.
 */
package com.sellario.stubs.digiwin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;
import com.sellario.vo.DigiWinCard;
import com.sellario.vo.DigiWinReq;
import com.sellario.vo.DigiWinVo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the DigiWin member-card gateway that an operator's card config (m_card_config url, key and sign)
 * names and DigiWinClient posts to: the merchants of stub-data.json ("digiWinMerchants": key, signing secret and
 * recharge rules) check each request's signature (MD5 of the request's JSON followed by the secret); members, their
 * stored-value cards and the cards' bills are kept in memory. CreateMember opens a member and card by mobile (or
 * answers the member's card), QueryMember lists them, MemberCardPreRecharge and MemberCardRechargeAmountList apply
 * the merchant's recharge rules, MemberCardRecharge adds a paid recharge, MemberPay spends (refused when a card is
 * short) and MemberPayRefund gives back at most what an order spent, BillQuery lists a card's bills between two
 * dates and GetMemberQrCode answers a one-time code (the card number and six random digits) for a member's card.
 * Each order number counts once.
 */
@RestController
@RequestMapping("/stubs/digiwin")
public class DigiWinGatewayStub {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final StubData stubData;

    private final SecureRandom random = new SecureRandom();

    /**
     * Card numbers count up from the same fixed start in each run, so after a restart the numbers
     * already handed out are issued again to new members, which a real gateway would not do.
     */
    private final AtomicLong nextNumber = new AtomicLong(88000001);

    /** merchant key + mobile -> member (memberId, mobile, name, cardNo) */
    private final Map<String, JSONObject> members = new ConcurrentHashMap<>();

    /** card number -> card (no, type, amount, key, memberId) */
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();

    /** card number -> its bills, oldest first */
    private final Map<String, List<JSONObject>> bills = new ConcurrentHashMap<>();

    /** order number -> what it spent ({cardNo, amount, refunded}), and recharge order numbers -> the card */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    public DigiWinGatewayStub(StubData stubData) {
        this.stubData = stubData;
    }

    @PostMapping
    public synchronized JSONObject serve(@RequestBody String body) {
        DigiWinVo call = JSON.parseObject(body, DigiWinVo.class);
        DigiWinReq request = call.getRequest();
        JSONObject merchant = call.getSign() == null ? null : stubData.find("digiWinMerchants",
                m -> Objects.equals(m.getString("key"), call.getSign().getKey())).stream().findFirst().orElse(null);
        if (merchant == null || request == null
                || !DigestUtils.md5Hex(JSON.toJSONString(request) + merchant.getString("sign")).equals(call.getSign().getSign())) {
            return refused("签名错误");
        }
        switch (String.valueOf(call.getServiceId())) {
            case "CreateMember":
                return createMember(merchant, request);
            case "QueryMember":
                return queryMember(merchant, request);
            case "MemberCardPreRecharge":
                return preRecharge(merchant, request);
            case "MemberCardRechargeAmountList":
                return rechargeAmountList(merchant, request);
            case "MemberCardRecharge":
                return recharge(merchant, request);
            case "MemberPay":
                return pay(merchant, request);
            case "MemberPayRefund":
                return refund(merchant, request);
            case "BillQuery":
                return billQuery(merchant, request);
            case "GetMemberQrCode":
                return memberQrCode(merchant, request);
            default:
                return refused("未知服务" + call.getServiceId());
        }
    }

    private JSONObject createMember(JSONObject merchant, DigiWinReq request) {
        if (StringUtils.isBlank(request.getMobile())) {
            return refused("手机号不能为空");
        }
        JSONObject member = members.computeIfAbsent(merchant.getString("key") + ":" + request.getMobile(), k -> {
            JSONObject card = new JSONObject();
            card.put("no", String.valueOf(nextNumber.getAndIncrement()));
            card.put("type", 1);
            card.put("amount", BigDecimal.ZERO.setScale(2));
            card.put("key", merchant.getString("key"));
            card.put("memberId", "DM" + card.getString("no"));
            cards.put(card.getString("no"), card);
            JSONObject created = new JSONObject();
            created.put("memberId", card.getString("memberId"));
            created.put("mobile", request.getMobile());
            created.put("name", request.getName());
            created.put("cardNo", card.getString("no"));
            return created;
        });
        JSONObject datas = new JSONObject();
        datas.put("memberId", member.getString("memberId"));
        datas.put("cardno", member.getString("cardNo"));
        return success(datas);
    }

    private JSONObject queryMember(JSONObject merchant, DigiWinReq request) {
        JSONObject member = members.get(merchant.getString("key") + ":" + request.getMobile());
        if (member == null) {
            return refused("会员不存在");
        }
        JSONObject card = cards.get(member.getString("cardNo"));
        JSONObject shown = new JSONObject();
        shown.put("no", card.getString("no"));
        shown.put("type", card.getInteger("type"));
        shown.put("amount", card.getBigDecimal("amount"));
        JSONObject datas = new JSONObject();
        datas.put("memberId", member.getString("memberId"));
        datas.put("datas", List.of(shown));
        return success(datas);
    }

    private JSONObject preRecharge(JSONObject merchant, DigiWinReq request) {
        BigDecimal amount = money(request.getAmount());
        if (card(merchant, request.getCardNo()) == null || amount == null) {
            return refused("会员卡不存在或金额有误");
        }
        if (amount.compareTo(merchant.getBigDecimal("rechargeMin")) < 0 || amount.compareTo(merchant.getBigDecimal("rechargeMax")) > 0) {
            return refused("充值金额须在" + merchant.getString("rechargeMin") + "到" + merchant.getString("rechargeMax") + "之间");
        }
        BigDecimal send = BigDecimal.ZERO;
        for (JSONObject rule : merchant.getJSONArray("rechargeAmounts").toJavaList(JSONObject.class)) {
            if (rule.getBigDecimal("amount").compareTo(amount) <= 0 && rule.getBigDecimal("sendAmount").compareTo(send) > 0) {
                send = rule.getBigDecimal("sendAmount");
            }
        }
        JSONObject datas = new JSONObject();
        datas.put("amount", amount.toPlainString());
        datas.put("sendAmount", send.setScale(2, RoundingMode.HALF_UP).toPlainString());
        datas.put("payable", amount.toPlainString());
        return success(datas);
    }

    private JSONObject rechargeAmountList(JSONObject merchant, DigiWinReq request) {
        if (card(merchant, request.getCardNo()) == null) {
            return refused("会员卡不存在");
        }
        JSONObject answer = success(merchant.getJSONArray("rechargeAmounts"));
        answer.put("otherAmount", merchant.getInteger("otherAmount"));
        answer.put("rechargeMin", merchant.getString("rechargeMin"));
        answer.put("rechargeMax", merchant.getString("rechargeMax"));
        return answer;
    }

    private JSONObject recharge(JSONObject merchant, DigiWinReq request) {
        JSONObject card = card(merchant, request.getCardNo());
        BigDecimal amount = money(request.getAmount());
        BigDecimal send = request.getSendAmount() == null ? BigDecimal.ZERO : money(request.getSendAmount());
        if (card == null || amount == null || send == null) {
            return refused("会员卡不存在或金额有误");
        }
        if (!"1".equals(request.getPayStatus())) {
            return refused("充值未支付");
        }
        if (StringUtils.isBlank(request.getOrderNo()) || orders.containsKey(request.getOrderNo())) {
            return refused("单号重复");
        }
        orders.put(request.getOrderNo(), card);
        BigDecimal before = card.getBigDecimal("amount");
        card.put("amount", before.add(amount).add(send));
        bill(card, request.getOrderNo(), "卡充值", "充值", amount.add(send));
        JSONObject datas = new JSONObject();
        datas.put("amount_before", before);
        datas.put("amount_after", card.getBigDecimal("amount"));
        return success(datas);
    }

    private JSONObject pay(JSONObject merchant, DigiWinReq request) {
        if (StringUtils.isBlank(request.getOrderNo()) || orders.containsKey(request.getOrderNo()) || request.getCards() == null) {
            return refused("单号为空或重复");
        }
        for (DigiWinCard spent : request.getCards()) {
            JSONObject card = card(merchant, spent.getCardNo());
            BigDecimal amount = money(spent.getAmount());
            if (card == null || amount == null) {
                return refused("会员卡不存在或金额有误");
            }
            if (card.getBigDecimal("amount").compareTo(amount) < 0) {
                return refused("会员卡余额不足");
            }
        }
        JSONArray after = new JSONArray();
        for (DigiWinCard spent : request.getCards()) {
            JSONObject card = cards.get(spent.getCardNo());
            BigDecimal amount = money(spent.getAmount());
            card.put("amount", card.getBigDecimal("amount").subtract(amount));
            bill(card, request.getOrderNo(), "卡消费", "消费", amount.negate());
            JSONObject paid = new JSONObject();
            paid.put("cardNo", spent.getCardNo());
            paid.put("amount", amount);
            paid.put("refunded", BigDecimal.ZERO);
            orders.put(request.getOrderNo() + ":" + spent.getCardNo(), paid);
            after.add(card.getBigDecimal("amount"));
        }
        orders.put(request.getOrderNo(), new JSONObject());
        return success(after);
    }

    private JSONObject refund(JSONObject merchant, DigiWinReq request) {
        if (StringUtils.isBlank(request.getRefundOrderNo()) || orders.containsKey(request.getRefundOrderNo()) || request.getCards() == null) {
            return refused("退款单号为空或重复");
        }
        for (DigiWinCard back : request.getCards()) {
            JSONObject paid = orders.get(request.getOrderNo() + ":" + back.getCardNo());
            BigDecimal amount = money(back.getAmount());
            if (paid == null || card(merchant, back.getCardNo()) == null || amount == null) {
                return refused("原消费单不存在");
            }
            if (paid.getBigDecimal("refunded").add(amount).compareTo(paid.getBigDecimal("amount")) > 0) {
                return refused("退款金额超过消费金额");
            }
        }
        for (DigiWinCard back : request.getCards()) {
            JSONObject paid = orders.get(request.getOrderNo() + ":" + back.getCardNo());
            JSONObject card = cards.get(back.getCardNo());
            BigDecimal amount = money(back.getAmount());
            paid.put("refunded", paid.getBigDecimal("refunded").add(amount));
            card.put("amount", card.getBigDecimal("amount").add(amount));
            bill(card, request.getRefundOrderNo(), "卡退款", "消费退款", amount);
        }
        orders.put(request.getRefundOrderNo(), new JSONObject());
        return success(null);
    }

    private JSONObject billQuery(JSONObject merchant, DigiWinReq request) {
        if (card(merchant, request.getCardNo()) == null) {
            return refused("会员卡不存在");
        }
        JSONArray shown = new JSONArray();
        for (JSONObject bill : bills.getOrDefault(request.getCardNo(), List.of())) {
            String day = bill.getString("billDate");
            if ((request.getBeginDate() == null || day.compareTo(request.getBeginDate()) >= 0)
                    && (request.getEndDate() == null || day.compareTo(request.getEndDate()) <= 0)) {
                shown.add(bill);
            }
        }
        return success(shown);
    }

    private JSONObject memberQrCode(JSONObject merchant, DigiWinReq request) {
        JSONObject card = card(merchant, request.getCardNo());
        if (card == null || !Objects.equals(card.getString("memberId"), request.getMemberId())) {
            return refused("会员卡不存在");
        }
        return success("DW" + card.getString("no") + String.format("%06d", random.nextInt(1000000)));
    }

    private void bill(JSONObject card, String billNo, String billName, String description, BigDecimal amount) {
        JSONObject bill = new JSONObject();
        bill.put("billNo", billNo);
        bill.put("billName", billName);
        bill.put("description", description);
        bill.put("amount", amount.toPlainString());
        bill.put("billDate", LocalDate.now().format(DAY));
        bill.put("billTime", LocalTime.now().withNano(0).toString());
        bills.computeIfAbsent(card.getString("no"), no -> new CopyOnWriteArrayList<>()).add(bill);
    }

    /** The card of the merchant with the number, or null. */
    private JSONObject card(JSONObject merchant, String cardNo) {
        JSONObject card = cardNo == null ? null : cards.get(cardNo);
        return card != null && merchant.getString("key").equals(card.getString("key")) ? card : null;
    }

    /** A positive amount of money, or null when the text is not one. */
    private static BigDecimal money(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject success(Object datas) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("datas", datas);
        return answer;
    }

    private static JSONObject refused(String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("message", message);
        return answer;
    }
}
