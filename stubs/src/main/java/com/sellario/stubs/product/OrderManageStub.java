package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.PayScheme;
import com.sellario.productOrder.server.manage.OrderManage;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.stubs.StubData;
import com.sellario.vo.ResponseRefundNotifyRestVo;

import java.util.List;
import java.util.Objects;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the order service's OrderManage, over the order service's store (OrderStore): whether an order may be
 * placed (its user is one of stub-data.json, its goods skus of the user's tenant on sale, as MGoodsServiceStub keeps
 * them, in stock) (J7), and the pay centre's refund numbers recorded on an order refunded whole (J8).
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

    @Override
    public Result<String> payDepositPriceSuccess(String orderViewId, String fixedResaleOrderInfoViewId, Integer payType) {
        throw new UnsupportedOperationException("OrderManage stand-in: payDepositPriceSuccess not stood in yet");
    }

    @Override
    public Result<String> payFinalPriceSuccess(List<PayScheme> paySchemeList, String orderViewId, String fixedResaleOrderInfoViewId, Integer payType) {
        throw new UnsupportedOperationException("OrderManage stand-in: payFinalPriceSuccess not stood in yet");
    }
}
