package com.sellario.productOrder.server;

import com.sellario.productOrder.domain.MReceiptRecordEntity;

/**
 * 收款记录服务接口
 */
public interface MReceiptRecordService {

    /** 保存收款记录 */
    int insert(MReceiptRecordEntity mReceiptRecordEntity);

    /** 根据订单 id 查询收款记录 */
    MReceiptRecordEntity getByOrderId(Long orderId);

    /** 根据订单 id 更新收款状态与交易号 */
    void updateStatusByOrderCode(Long orderId, String orderCode, Integer status, String tradeNo);

    /** 根据订单 id 更新收款状态 */
    void updateStatusByOrderCodeById(Long orderId, Integer status, String tradeNo);
}
