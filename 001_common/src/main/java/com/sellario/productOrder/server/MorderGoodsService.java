package com.sellario.productOrder.server;

import com.sellario.constants.Result;
import com.sellario.productOrder.domain.MOrderGoodsEntity;
import com.sellario.productOrder.dto.BalancePayDto;

import java.util.List;

/**
 * 订单商品服务接口
 */
public interface MorderGoodsService {

    /** 保存订单商品 */
    int insert(MOrderGoodsEntity mOrderGoodsEntity);

    /** 订单下的商品 */
    List<MOrderGoodsEntity> getByOrderId(String orderId);

    /** 根据订单 viewId 获取余额支付的总额 */
    List<BalancePayDto> getBalanceCountByIds(List<String> orderViewIds, Long tenantId);

    /** 选择参数 */
    List<String> getChoiceParam(Long tenantId);

    /** 用户已购买某商品的数量 */
    Result<Integer> getUserBuyNumByUserViewIdAndGoodsViewId(String userViewId, String goodsViewId, Integer dateFlag, Integer goodsType);

    /** 更新订单商品的支付详情 */
    void updatePayDetailById(Long id, String payDetail);
}
