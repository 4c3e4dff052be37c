package com.sellario.stubs.functional;

import com.functional.server.integral.IntegralGoodsService;
import com.functional.vo.integral.IntegralGoodsVo;
import com.igoodsale.framework.constants.Result;
import com.igoodsale.framework.enums.ReturnCodeEnum;
import com.sellario.stubs.StubData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's IntegralGoodsService: the points-mall goods of stub-data.json
 * (integralGoods), whose stock is kept in memory and changed by exchanges.
 */
@DubboService
public class IntegralGoodsServiceStub implements IntegralGoodsService {

    @Autowired
    private StubData stubData;

    /** Stock changed since start, by goods viewId; the seeded stock otherwise. */
    private final Map<String, BigDecimal> stock = new HashMap<>();

    @Override
    public synchronized IntegralGoodsVo getByViewId(String viewId) {
        IntegralGoodsVo goods = stubData.find("integralGoods", g -> viewId.equals(g.getString("viewId"))).stream()
                .findFirst().map(g -> g.toJavaObject(IntegralGoodsVo.class)).orElse(null);
        if (goods != null) {
            goods.setStock(stock.getOrDefault(viewId, goods.getStock()));
        }
        return goods;
    }

    /** Takes num off the stock (add false, refused when the stock is short) or puts it back (add true). */
    @Override
    public synchronized Result<String> modifyStock(String viewId, BigDecimal num, boolean add) {
        IntegralGoodsVo goods = getByViewId(viewId);
        if (goods == null) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分商品不存在", viewId);
        }
        if (!add && goods.getStock().compareTo(num) < 0) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "积分商品库存不足", viewId);
        }
        BigDecimal left = add ? goods.getStock().add(num) : goods.getStock().subtract(num);
        stock.put(viewId, left);
        return new Result<>(ReturnCodeEnum.SUCCEED, left.toPlainString());
    }
}
