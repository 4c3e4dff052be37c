package com.functional.server.integral;

import com.functional.vo.integral.IntegralGoodsVo;
import com.igoodsale.framework.constants.Result;

import java.math.BigDecimal;

/**
 * 积分商城商品服务
 */
public interface IntegralGoodsService {

    /**
     * 按viewId查询积分商品
     */
    IntegralGoodsVo getByViewId(String viewId);

    /**
     * 修改库存，add：true=恢复库存 false=扣减库存
     */
    Result<String> modifyStock(String viewId, BigDecimal num, boolean add);
}
