package com.sellario.stubs.product;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.couponGoods.CouponGoodsService;
import com.sellario.productOrder.vo.couponGoods.CouponGoodsDetailsVo;
import com.sellario.productOrder.vo.couponGoods.MCouponGoodsVo;
import com.sellario.stubs.StubData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's CouponGoodsService (coupon goods): the couponGoods of stub-data.json
 * (couponGoodsStatus 1 on the shelf, 2 off; available = totalStock - sold) and the codes of orders' coupon goods,
 * kept on the orders of the order service's store (OrderStore, "couponCodes": status 0 unused, 1 used, 2 refunded).
 */
@DubboService
public class CouponGoodsServiceStub implements CouponGoodsService {

    @Autowired
    private StubData stubData;

    @Override
    public Result<CouponGoodsDetailsVo> getCouPonGoodsDetails(String spuViewId) {
        JSONObject goods = goods(spuViewId);
        return goods == null ? new Result<>(ReturnCodeEnum.ERROR.getValue(), "券商品不存在", null)
                : new Result<>(ReturnCodeEnum.SUCCEED, details(goods));
    }

    @Override
    public List<CouponGoodsDetailsVo> batchCouPonGoodsDetails(List<String> spuViewIdList) {
        return spuViewIdList.stream().map(this::goods).filter(Objects::nonNull).map(this::details).collect(Collectors.toList());
    }

    /** The shop's coupon goods on the shelf (all of them when no page is asked). */
    @Override
    public Result<List<MCouponGoodsVo>> getMCouponGoodsInfo(Long tenantId, Long shopId, Integer pageNum, Integer pageSize) {
        List<MCouponGoodsVo> list = stubData.find("couponGoods", g -> Objects.equals(tenantId, g.getLong("tenantId"))
                        && Objects.equals(shopId, g.getLong("shopId")) && g.getIntValue("couponGoodsStatus") == 1).stream()
                .skip(pageNum == null ? 0 : (long) (pageNum - 1) * pageSize).limit(pageNum == null ? Long.MAX_VALUE : pageSize)
                .map(g -> {
                    MCouponGoodsVo vo = g.toJavaObject(MCouponGoodsVo.class);
                    vo.setAvailableCount(available(g));
                    return vo;
                }).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, list);
    }

    @Override
    public Result<Boolean> validateCouPonGoodsIsShelf(String spuViewId) {
        JSONObject goods = goods(spuViewId);
        return goods == null ? new Result<>(ReturnCodeEnum.ERROR.getValue(), "券商品不存在", false)
                : new Result<>(ReturnCodeEnum.SUCCEED, goods.getIntValue("couponGoodsStatus") == 1);
    }

    @Override
    public Result<List<String>> unUsedCouponList(String orderViewId, String spuViewId) {
        JSONObject order = OrderStore.order(orderViewId);
        JSONArray orderCodes = order == null ? null : order.getJSONArray("couponCodes");
        List<String> codes = orderCodes == null ? new ArrayList<>() : orderCodes.toJavaList(JSONObject.class).stream()
                .filter(c -> spuViewId.equals(c.getString("spuViewId")) && c.getIntValue("status") == 0)
                .map(c -> c.getString("code")).collect(Collectors.toList());
        return new Result<>(ReturnCodeEnum.SUCCEED, codes);
    }

    private JSONObject goods(String spuViewId) {
        return stubData.find("couponGoods", g -> g.getString("spuViewId").equals(spuViewId)).stream().findFirst().orElse(null);
    }

    private CouponGoodsDetailsVo details(JSONObject goods) {
        CouponGoodsDetailsVo vo = goods.toJavaObject(CouponGoodsDetailsVo.class);
        vo.setAvailableCount(available(goods));
        return vo;
    }

    private static int available(JSONObject goods) {
        return goods.getIntValue("totalStock") - goods.getIntValue("sold");
    }
}
