package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.dto.BalancePayDto;
import com.sellario.productOrder.server.MorderGoodsService;
import com.sellario.stubs.StubData;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's MorderGoodsService: how many of a goods a user has bought, summed over the goods
 * of that user's orders in stub-data.json (the user found by view id in its users); the goods of an order (J14, J21).
 */
@DubboService
public class MorderGoodsServiceStub implements MorderGoodsService {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private StubData stubData;

    @Override
    public int insert(MOrderGoodsEntity mOrderGoodsEntity) {
        throw new UnsupportedOperationException("MorderGoodsService stand-in: insert not stood in yet");
    }

    @Override
    public List<MOrderGoodsEntity> getByOrderId(String orderId) {
        return stubData.find("orders", o -> Objects.equals(orderId, o.getString("viewId"))).stream()
                .flatMap(o -> o.getJSONArray("goodsList").toJavaList(MOrderGoodsEntity.class).stream()).collect(Collectors.toList());
    }

    @Override
    public List<BalancePayDto> getBalanceCountByIds(List<String> orderViewIds, Long tenantId) {
        throw new UnsupportedOperationException("MorderGoodsService stand-in: getBalanceCountByIds not stood in yet");
    }

    @Override
    public List<String> getChoiceParam(Long tenantId) {
        throw new UnsupportedOperationException("MorderGoodsService stand-in: getChoiceParam not stood in yet");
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
        int bought = stubData.find("orders", o -> userIds.contains(o.getLong("userId"))
                        && !LocalDateTime.parse(o.getString("createTime"), TIME).toLocalDate().isBefore(from)).stream()
                .flatMap(o -> o.getJSONArray("goodsList").toJavaList(JSONObject.class).stream())
                .filter(g -> goodsViewId.equals(g.getString("goodsId")))
                .mapToInt(g -> g.getIntValue("num")).sum();
        return new Result<>(ReturnCodeEnum.SUCCEED, bought);
    }

    @Override
    public void updatePayDetailById(Long id, String payDetail) {
        throw new UnsupportedOperationException("MorderGoodsService stand-in: updatePayDetailById not stood in yet");
    }
}
