package com.sellario.stubs.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sellario.stubs.StubData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The order service's records, one store for all of its stand-ins (OrderService, MorderGoodsService, OrderManage,
 * saasOrder.OrdersService, TakeGoodsCodeLibService, MOrderPayPriceService, MOrderRefundService and the fixed-resale
 * services): the orders of stub-data.json and those placed since, each with its numeric id, source (orderSource, 1
 * the WeChat mini-program unless the record says otherwise), goods lines ("goodsList", each with its numeric id), pay
 * lines ("payPrices", each with its view id: the pay centre's merchant order number, the file's "payViewId" for the
 * online line of an order that has one), take-goods code and, for a fixed-resale order, its deposit and final-price
 * record ("fixedResaleOrderInfo", with its "payTypes"); the refunds ("orderRefunds") and the library of take-goods
 * codes ("takeGoodsCodeLibs": the codes first..last).
 * Held statically, as the injvm Dubbo registry is one per JVM (see MGoodsServiceStub); readers get copies, changes go
 * through change / changeRefund under the store's lock (the class), which a caller also takes around several steps.
 * The orders are read also by the functional service's stand-ins (a distributor's fans' orders).
 */
public final class OrderStore {

    /** Pay codes of stored-value cards (9), gift cards (100) and balances (200): not paid through the pay centre. */
    static final List<Integer> CARD_PAY_CODES = Arrays.asList(9, 100, 200);

    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();

    private static final Map<String, JSONObject> REFUNDS = new LinkedHashMap<>();

    /** The codes of the library, in order. */
    private static final List<String> CODES = new ArrayList<>();

    /** The codes in use: the view id of the order each is bound to, "" while taken and not bound yet. */
    private static final Map<String, String> CODES_IN_USE = new HashMap<>();

    private static long lastId;

    static {
        StubData stubData;
        try {
            stubData = new StubData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<JSONObject> orders = stubData.find("orders", o -> true).stream().map(OrderStore::copy).collect(Collectors.toList());
        List<JSONObject> refunds = stubData.find("orderRefunds", r -> true).stream().map(OrderStore::copy).collect(Collectors.toList());
        for (JSONObject order : orders) {
            lastId = Math.max(lastId, number(order.getString("id")));
            lines(order, "goodsList").forEach(line -> lastId = Math.max(lastId, number(line.getString("id"))));
        }
        refunds.forEach(refund -> lastId = Math.max(lastId, number(refund.getString("id"))));
        orders.forEach(OrderStore::complete);
        refunds.forEach(refund -> REFUNDS.put(refund.getString("viewId"), refund));
        stubData.find("takeGoodsCodeLibs", l -> true).forEach(lib -> {
            for (int code = lib.getIntValue("first"); code <= lib.getIntValue("last"); code++) {
                CODES.add(String.valueOf(code));
            }
        });
    }

    private OrderStore() {
    }

    private static long number(String text) {
        return text != null && text.matches("\\d{1,18}") ? Long.parseLong(text) : 0;
    }

    private static JSONObject copy(JSONObject record) {
        return JSON.parseObject(JSON.toJSONString(record), Feature.OrderedField);
    }

    private static List<JSONObject> lines(JSONObject order, String name) {
        JSONArray lines = order.getJSONArray(name);
        return lines == null ? new ArrayList<>() : lines.toJavaList(JSONObject.class);
    }

    /** Gives the order, its goods lines and pay lines the ids they lack, and keeps it. */
    private static void complete(JSONObject order) {
        if (number(order.getString("id")) == 0) {
            order.put("id", ++lastId);
        }
        if (order.get("orderSource") == null) {
            order.put("orderSource", 1);
        }
        if (order.getJSONArray("goodsList") == null) {
            order.put("goodsList", new JSONArray());
        }
        if (order.getJSONArray("payPrices") == null) {
            order.put("payPrices", new JSONArray());
        }
        for (JSONObject line : lines(order, "goodsList")) {
            if (number(line.getString("id")) == 0) {
                line.put("id", ++lastId);
            }
            line.putIfAbsent("orderId", order.getString("viewId"));
        }
        for (JSONObject payLine : lines(order, "payPrices")) {
            if (payLine.getString("viewId") == null) {
                boolean online = !CARD_PAY_CODES.contains(payLine.getInteger("payCode"));
                String payViewId = order.getString("payViewId");
                payLine.put("viewId", online && payViewId != null ? payViewId : String.valueOf(++lastId));
            }
        }
        ORDERS.put(order.getString("viewId"), order);
    }

    /** A new id for a record of the order service. */
    static synchronized long nextId() {
        return ++lastId;
    }

    /** Copies of the orders (as they are now) that pass the filter, oldest first. */
    public static synchronized List<JSONObject> orders(Predicate<JSONObject> filter) {
        return ORDERS.values().stream().filter(filter).map(OrderStore::copy).collect(Collectors.toList());
    }

    /** A copy of the order with the view id, or null. */
    static synchronized JSONObject order(String viewId) {
        JSONObject order = viewId == null ? null : ORDERS.get(viewId);
        return order == null ? null : copy(order);
    }

    /** Keeps a new order (a copy of it, with the ids it lacks); false when its view id is taken. */
    static synchronized boolean add(JSONObject order) {
        if (ORDERS.containsKey(order.getString("viewId"))) {
            return false;
        }
        complete(copy(order));
        return true;
    }

    /** Applies the change to the order with the view id and answers its result; null when there is no such order. */
    static synchronized <T> T change(String viewId, Function<JSONObject, T> change) {
        JSONObject order = viewId == null ? null : ORDERS.get(viewId);
        return order == null ? null : change.apply(order);
    }

    /** Copies of the refunds that pass the filter, oldest first. */
    static synchronized List<JSONObject> refunds(Predicate<JSONObject> filter) {
        return REFUNDS.values().stream().filter(filter).map(OrderStore::copy).collect(Collectors.toList());
    }

    /** Keeps a new refund (a copy of it). */
    static synchronized void addRefund(JSONObject refund) {
        REFUNDS.put(refund.getString("viewId"), copy(refund));
    }

    /** Applies the change to the refund with the view id and answers its result; null when there is no such refund. */
    static synchronized <T> T changeRefund(String viewId, Function<JSONObject, T> change) {
        JSONObject refund = viewId == null ? null : REFUNDS.get(viewId);
        return refund == null ? null : change.apply(refund);
    }

    /** Takes the first code of the library that is not in use; null when all are. */
    static synchronized String takeCode() {
        String code = CODES.stream().filter(c -> !CODES_IN_USE.containsKey(c)).findFirst().orElse(null);
        if (code != null) {
            CODES_IN_USE.put(code, "");
        }
        return code;
    }

    /** Binds a code taken from the library, and not bound yet, to the order; false otherwise. */
    static synchronized boolean bindCode(String code, String orderViewId) {
        if (!"".equals(CODES_IN_USE.get(code)) || !ORDERS.containsKey(orderViewId)) {
            return false;
        }
        CODES_IN_USE.put(code, orderViewId);
        ORDERS.get(orderViewId).put("takeGoodsCode", code);
        return true;
    }

    /** Gives a code in use back to the library (unbinding it from its order); false when it is not in use. */
    static synchronized boolean remandCode(String code) {
        String orderViewId = CODES_IN_USE.remove(code);
        if (orderViewId == null) {
            return false;
        }
        if (ORDERS.containsKey(orderViewId)) {
            ORDERS.get(orderViewId).remove("takeGoodsCode");
        }
        return true;
    }

    /** The view id of the order the code is bound to, or null. */
    static synchronized String orderOfCode(String code) {
        String orderViewId = CODES_IN_USE.get(code);
        return orderViewId == null || orderViewId.isEmpty() ? null : orderViewId;
    }
}
