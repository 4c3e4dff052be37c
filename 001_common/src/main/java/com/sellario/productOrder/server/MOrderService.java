package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MOrderEntity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单查询服务接口
 */
public interface MOrderService {

    /** 用户在租户下的累计消费金额 */
    BigDecimal getByConsumptionPirce(Long userId, Long tenantId);

    /** 根据订单 viewId 查询 */
    MOrderEntity getOrderByViewId(String orderViewId);

    /** 根据订单 id 查询 */
    MOrderEntity getOrderById(String id);

    /** 根据订单 viewId 批量查询 */
    List<MOrderEntity> getOrderByViewIds(List<String> orderViewIdList);
}
