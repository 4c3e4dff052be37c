package com.sellario.stubs.product;

import com.sellario.constants.Result;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.server.NotifyGoodsInfoService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's NotifyGoodsInfoService (the SaaS back end's changes of goods pushed to the
 * mall): puts the listed spus on or off sale in the goods that MGoodsServiceStub keeps.
 */
@DubboService
public class NotifyGoodsInfoServiceStub implements NotifyGoodsInfoService {

    @Autowired
    private MGoodsServiceStub goods;

    /** goodsIds: spu viewIds, comma-separated; answers how many were changed, or an error when none was found. */
    @Override
    public Result updateGoodsStatus(String goodsIds, Integer status) {
        List<String> viewIds = Arrays.stream(goodsIds.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        int changed = goods.updateStatus(viewIds, status);
        if (changed == 0) {
            return new Result(ReturnCodeEnum.ERROR, "商品不存在", null);
        }
        return new Result<>(ReturnCodeEnum.SUCCEED, changed);
    }
}
