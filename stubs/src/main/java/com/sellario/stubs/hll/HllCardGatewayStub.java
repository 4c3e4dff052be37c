package com.sellario.stubs.hll;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the HLL member-card gateway (hll.card-gateway) that HLLVipCard calls: the member cards of
 * stub-data.json ("hllCards": card number, password, balance in cents) in memory, bound to WeChat members by open id.
 * member/CRT binds a card given its password (a member without a union id has not followed the public account: 66;
 * a card bound already: 67), QRY answers a member's cards and their total balance, QRX a card's balance changes page
 * by page, DET unbinds a card (60 when the member has not bound it) and CUM spends from the member's first bound card
 * (90 when its balance is short, 91 for an amount that is not whole cents). Amounts are in cents; "00" is success.
 */
@RestController
@RequestMapping("/stubs/hll/member")
public class HllCardGatewayStub {

    private static final int PAGE_SIZE = 10;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** card number -> card (cardno, password, balance in cents) */
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();

    /** open id -> the card numbers the member bound, in the order bound */
    private final Map<String, List<String>> bound = new ConcurrentHashMap<>();

    /** card number -> its balance changes, newest last */
    private final Map<String, List<JSONObject>> changes = new ConcurrentHashMap<>();

    public HllCardGatewayStub(StubData stubData) {
        stubData.find("hllCards", c -> true).forEach(c -> cards.put(c.getString("cardno"), (JSONObject) c.clone()));
    }

    /** Binds the card to the member when the password is the card's. */
    @GetMapping("/CRT")
    public JSONObject create(@RequestParam String openid, @RequestParam(required = false) String unionid,
                             @RequestParam String cardno, @RequestParam String password) {
        if (StringUtils.isBlank(unionid)) {
            return answer("66");
        }
        JSONObject card = cards.get(cardno);
        if (card == null || !card.getString("password").equals(password)) {
            return answer("61");
        }
        synchronized (this) {
            if (bound.values().stream().anyMatch(numbers -> numbers.contains(cardno))) {
                return answer("67");
            }
            bound.computeIfAbsent(openid, id -> new CopyOnWriteArrayList<>()).add(cardno);
        }
        return answer("00");
    }

    /** The member's bound cards and the sum of their balances. */
    @GetMapping("/QRY")
    public JSONObject query(@RequestParam String openid) {
        List<String> numbers = bound.getOrDefault(openid, List.of());
        if (numbers.isEmpty()) {
            return answer("60");
        }
        JSONArray data = new JSONArray();
        long total = 0;
        for (String number : numbers) {
            long balance = cards.get(number).getLongValue("balance");
            total += balance;
            JSONObject card = new JSONObject();
            card.put("cardno", number);
            card.put("balance_i", String.valueOf(balance));
            data.add(card);
        }
        JSONObject answer = answer("00");
        answer.put("balance", String.valueOf(total));
        answer.put("data", data);
        return answer;
    }

    /** A page (page_num from 0) of the balance changes of a card that the member bound, newest first. */
    @GetMapping("/QRX")
    public JSONObject details(@RequestParam String openid, @RequestParam String cardno,
                              @RequestParam("page_num") int pageNum) {
        if (!bound.getOrDefault(openid, List.of()).contains(cardno)) {
            return answer("60");
        }
        List<JSONObject> all = changes.getOrDefault(cardno, List.of());
        JSONArray data = new JSONArray();
        for (int i = all.size() - 1 - pageNum * PAGE_SIZE; i >= 0 && data.size() < PAGE_SIZE; i--) {
            data.add(all.get(i));
        }
        JSONObject answer = answer("00");
        answer.put("total_num", String.valueOf(all.size()));
        answer.put("page_num", String.valueOf(pageNum));
        answer.put("p_num", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.put("data", data);
        return answer;
    }

    /** Unbinds a card from the member. */
    @GetMapping("/DET")
    public JSONObject relieve(@RequestParam String openid, @RequestParam String cardno) {
        List<String> numbers = bound.get(openid);
        return numbers != null && numbers.remove(cardno) ? answer("00") : answer("60");
    }

    /** Spends consume cents from the member's first bound card; answers its balance after. */
    @GetMapping("/CUM")
    public synchronized JSONObject consume(@RequestParam String openid, @RequestParam String consume) {
        List<String> numbers = bound.getOrDefault(openid, List.of());
        if (numbers.isEmpty()) {
            return answer("60");
        }
        BigDecimal amount = new BigDecimal(consume);
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return answer("91");
        }
        long cents = amount.longValue();
        JSONObject card = cards.get(numbers.get(0));
        long balance = card.getLongValue("balance");
        if (cents > balance) {
            return answer("90");
        }
        card.put("balance", balance - cents);
        JSONObject change = new JSONObject();
        change.put("account_time", LocalDateTime.now().format(TIME));
        change.put("account_type", "消费");
        change.put("account", String.valueOf(cents));
        change.put("balance", String.valueOf(balance - cents));
        change.put("orgname", "小程序");
        change.put("outnum", UUID.randomUUID().toString());
        changes.computeIfAbsent(card.getString("cardno"), number -> new CopyOnWriteArrayList<>()).add(change);
        JSONObject answer = answer("00");
        answer.put("balance", String.valueOf(balance - cents));
        return answer;
    }

    private static JSONObject answer(String result) {
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        return answer;
    }
}
