package com.sellario.stubs.product;

import com.sellario.productOrder.domain.MGoodsImgEntity;
import com.sellario.productOrder.server.MGoodsImgService;
import com.sellario.stubs.StubData;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the product service's MGoodsImgService: the images of a goods of one type (1 banner, 2 detail), by
 * weight, from "goodsImgs" of stub-data.json.
 */
@DubboService
public class MGoodsImgServiceStub implements MGoodsImgService {

    @Autowired
    private StubData stubData;

    @Override
    public List<MGoodsImgEntity> getGoodsImgByGoodsType(String goodsId, Integer type) {
        return stubData.find("goodsImgs", i -> i.getString("goodsId").equals(goodsId) && i.getInteger("type").equals(type))
                .stream().map(i -> i.toJavaObject(MGoodsImgEntity.class))
                .sorted(Comparator.comparing(MGoodsImgEntity::getWeight)).collect(Collectors.toList());
    }
}
