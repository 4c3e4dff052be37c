package com.sellario.stubs.product;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.dto.BalancePayDto;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's MorderGoodsService, over the order service's store (OrderStore): the goods lines
 * of an order, a line added to an order or its pay detail recorded (points orders), how many of a
 * goods a user has bought (the user found by view id in the users of stub-data.json), what orders were paid by
 * balance, and the choice parameters the tenant's orders were placed with.
 */
@DubboService
public class MorderGoodsServiceStub implements MorderGoodsService {

    private static final int BALANCE_PAY = 200;

    @Autowired
    private StubData stubData;

    /** Adds the line to the order of its orderId (view id), with a new id; answers 1, or 0 when there is no such order. */
    @Override
    public int insert(MOrderGoodsEntity mOrderGoodsEntity) {
        JSONObject line = (JSONObject) JSON.toJSON(mOrderGoodsEntity);
        line.put("id", OrderStore.nextId());
        Boolean added = OrderStore.change(mOrderGoodsEntity.getOrderId(), order -> order.getJSONArray("goodsList").add(line));
        if (added == null) {
            return 0;
        }
        mOrderGoodsEntity.setId(line.getLong("id"));
        return 1;
    }

    @Override
    public List<MOrderGoodsEntity> getByOrderId(String orderId) {
        JSONObject order = OrderStore.order(orderId);
        return order == null ? List.of() : order.getJSONArray("goodsList").toJavaList(MOrderGoodsEntity.class);
    }

    /** For each of the tenant's orders among the view ids, what its balance pay lines (pay code 200) add up to. */
    @Override
    public List<BalancePayDto> getBalanceCountByIds(List<String> orderViewIds, Long tenantId) {
        return OrderStore.orders(o -> orderViewIds.contains(o.getString("viewId")) && Objects.equals(tenantId, o.getLong("tenantId")))
                .stream().map(o -> {
                    BalancePayDto balance = new BalancePayDto();
                    balance.setOrderViewId(o.getString("viewId"));
                    balance.setBalancePrice(o.getJSONArray("payPrices").toJavaList(JSONObject.class).stream()
                            .filter(p -> p.getString("refundId") == null && Objects.equals(BALANCE_PAY, p.getInteger("payCode")))
                            .map(p -> p.getBigDecimal("payPrice")).filter(Objects::nonNull).reduce(BigDecimal.ZERO, BigDecimal::add));
                    return balance;
                }).collect(Collectors.toList());
    }

    /** The choice parameters the tenant's orders were placed with, each once, the latest first. */
    @Override
    public List<String> getChoiceParam(Long tenantId) {
        return OrderStore.orders(o -> Objects.equals(tenantId, o.getLong("tenantId")) && StringUtils.isNotBlank(o.getString("choiceParam")))
                .stream().sorted(Comparator.comparing((JSONObject o) -> o.getString("createTime"),
                        Comparator.nullsFirst(Comparator.naturalOrder())).reversed())
                .map(o -> o.getString("choiceParam")).distinct().collect(Collectors.toList());
    }

    /**
     * The number of the goods in the user's orders placed since the start of the period: dateFlag 0 ever, 1 this
     * month, 2 this week, 3 today (the purchase-limit periods 3, 2 and 1 of the goods' settings).
     */
    @Override
    public Result<Integer> getUserBuyNumByUserViewIdAndGoodsViewId(String userViewId, String goodsViewId, Integer dateFlag, Integer goodsType) {
        List<Long> userIds = stubData.find("users", u -> Objects.equals(userViewId, u.getString("viewId"))).stream()
                .map(u -> u.getLong("id")).collect(Collectors.toList());
        LocalDate today = LocalDate.now();
        LocalDate from = dateFlag == null || dateFlag == 0 ? LocalDate.MIN
                : dateFlag == 1 ? today.withDayOfMonth(1)
                : dateFlag == 2 ? today.with(DayOfWeek.MONDAY)
                : today;
        int bought = OrderStore.orders(o -> userIds.contains(o.getLong("userId")) && o.getString("createTime") != null
                        && !LocalDate.parse(o.getString("createTime").substring(0, 10)).isBefore(from)).stream()
                .flatMap(o -> o.getJSONArray("goodsList").toJavaList(JSONObject.class).stream())
                .filter(g -> goodsViewId.equals(g.getString("goodsId")))
                .mapToInt(g -> g.getIntValue("num")).sum();
        return new Result<>(ReturnCodeEnum.SUCCEED, bought);
    }

    /** Records how a goods line was paid (JSON of the pay codes and prices), by the line's id. */
    @Override
    public void updatePayDetailById(Long id, String payDetail) {
        OrderStore.orders(o -> o.getJSONArray("goodsList").toJavaList(JSONObject.class).stream()
                        .anyMatch(g -> Objects.equals(id, g.getLong("id"))))
                .forEach(o -> OrderStore.change(o.getString("viewId"), order -> {
                    order.getJSONArray("goodsList").toJavaList(JSONObject.class).stream().filter(g -> Objects.equals(id, g.getLong("id")))
                            .forEach(g -> g.put("payDetail", payDetail));
                    return order;
                }));
    }
}
