package com.sellario.productOrder.server.couponGoods;

import com.sellario.constants.Result;
import com.sellario.productOrder.vo.couponGoods.CouponGoodsDetailsVo;
import com.sellario.productOrder.vo.couponGoods.MCouponGoodsVo;

import java.util.List;

/**
 * 券商品服务接口
 */
public interface CouponGoodsService {

    /** 券商品详情 */
    Result<CouponGoodsDetailsVo> getCouPonGoodsDetails(String spuViewId);

    /** 批量券商品详情 */
    List<CouponGoodsDetailsVo> batchCouPonGoodsDetails(List<String> spuViewIdList);

    /** 门店全量券商品 */
    Result<List<MCouponGoodsVo>> getMCouponGoodsInfo(Long tenantId, Long shopId, Integer pageNum, Integer pageSize);

    /** 券商品是否上架 */
    Result<Boolean> validateCouPonGoodsIsShelf(String spuViewId);

    /** 订单中未使用的券码 */
    Result<List<String>> unUsedCouponList(String orderViewId, String spuViewId);
}
