package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.enums.OrderStatusEnum;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.productOrder.util.SnowFlakeUtils;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.stubs.StubData;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's OrderManage, over the order service's store (OrderStore): whether an order may be
 * placed (its user is one of stub-data.json, its goods skus of the user's tenant on sale, as MGoodsServiceStub keeps
 * them, in stock), and the pay centre's refund numbers recorded on an order refunded whole; a fixed-resale
 * order's deposit, then its final price, paid (the order 1, 111, then 2; its record 1, 2, then 3).
 */
@DubboService
public class OrderManageStub implements OrderManage {

    @Autowired
    private StubData stubData;

    @Autowired
    private MGoodsServiceStub goods;

    @Override
    public Result checkOrderRightful(OrderDto orderDto, Long userViewId) {
        JSONObject user = stubData.find("users", u -> Objects.equals(userViewId, u.getLong("viewId"))).stream().findFirst().orElse(null);
        if (user == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "用户信息有误", null);
        }
        if (orderDto.getGoodsVoList() == null || orderDto.getGoodsVoList().isEmpty()) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单商品信息有误", null);
        }
        for (GoodsVo g : orderDto.getGoodsVoList()) {
            JSONObject sku = goods.skus(s -> Objects.equals(g.getGoodsId(), s.getString("viewId"))
                    && Objects.equals(user.getLong("tenantId"), s.getLong("tenantId"))).stream().findFirst().orElse(null);
            if (sku == null || sku.getIntValue("status") != 1) {
                return new Result<>(ReturnCodeEnum.ERROR, "商品" + g.getGoodsId() + "不存在或已下架", g.getGoodsId());
            }
            if (g.getNum() == null || g.getNum().signum() <= 0) {
                return new Result<>(ReturnCodeEnum.ERROR, "商品" + g.getGoodsId() + "数量有误", g.getGoodsId());
            }
            if (sku.getBigDecimal("currentStock") == null || sku.getBigDecimal("currentStock").compareTo(g.getNum()) < 0) {
                return new Result<>(ReturnCodeEnum.ERROR, sku.getString("name") + "库存不足", g.getGoodsId());
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), null);
    }

    @Override
    public void refundRecord(MOrderEntity mOrderEntity, ResponseRefundNotifyRestVo responseRefundNotifyRestVo) {
        OrderStore.change(mOrderEntity.getViewId(), order -> {
            if (order.getJSONArray("refundNos") == null) {
                order.put("refundNos", new JSONArray());
            }
            return order.getJSONArray("refundNos").add(responseRefundNotifyRestVo.getRefundNo());
        });
    }

    /**
     * The deposit of an unpaid fixed-resale order is paid: its record waits for the final price (status 2) and the
     * order has its deposit paid (111). Refused for another order's record, or one whose deposit is paid already.
     */
    @Override
    public Result<String> payDepositPriceSuccess(String orderViewId, String fixedResaleOrderInfoViewId, Integer payType) {
        return fixedResalePaid(orderViewId, fixedResaleOrderInfoViewId, OrderStatusEnum.NO_PAY, OrderStatusEnum.ALREADY_PAY_DEPOSIT_PRICE, 1, 2,
                new ArrayList<>());
    }

    /**
     * The final price of a fixed-resale order whose deposit is paid is paid: its record is paid whole (status 3), the
     * order waits for the shop (2), and the schemes given (cards ...) are kept as paid pay lines of the order. Refused
     * for another order's record, or one whose deposit is not paid or final price paid already.
     */
    @Override
    public Result<String> payFinalPriceSuccess(List<PayScheme> paySchemeList, String orderViewId, String fixedResaleOrderInfoViewId, Integer payType) {
        return fixedResalePaid(orderViewId, fixedResaleOrderInfoViewId, OrderStatusEnum.ALREADY_PAY_DEPOSIT_PRICE, OrderStatusEnum.NO_RECEIVING, 2, 3,
                paySchemeList == null ? new ArrayList<>() : paySchemeList);
    }

    private Result<String> fixedResalePaid(String orderViewId, String fixedResaleOrderInfoViewId, OrderStatusEnum orderBefore,
                                           OrderStatusEnum orderAfter, int infoBefore, int infoAfter, List<PayScheme> paySchemeList) {
        String error = OrderStore.change(orderViewId, order -> {
            JSONObject info = order.getJSONObject("fixedResaleOrderInfo");
            if (info == null || !Objects.equals(fixedResaleOrderInfoViewId, info.getString("viewId"))) {
                return "定金订单信息有误";
            }
            if (!orderBefore.getCode().equals(order.getInteger("status")) || info.getIntValue("fixedResaleOrderStatus") != infoBefore) {
                return "订单状态有误";
            }
            info.put("fixedResaleOrderStatus", infoAfter);
            order.put("status", orderAfter.getCode());
            order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
            for (PayScheme scheme : paySchemeList) {
                JSONObject line = new JSONObject(true);
                line.put("viewId", SnowFlakeUtils.getId());
                line.put("payCode", scheme.getPayCode());
                line.put("payPrice", scheme.getPrice());
                line.put("cardNo", scheme.getCardId());
                line.put("cardType", scheme.getCardType());
                line.put("payStatus", 2);
                order.getJSONArray("payPrices").add(line);
            }
            return "";
        });
        if (error == null) {
            return new Result<>(ReturnCodeEnum.ERROR, "订单不存在", null);
        }
        return error.isEmpty() ? new Result<>(ReturnCodeEnum.SUCCEED, ReturnCodeEnum.SUCCEED.getDisplay(), orderViewId)
                : new Result<>(ReturnCodeEnum.ERROR, error, null);
    }
}
