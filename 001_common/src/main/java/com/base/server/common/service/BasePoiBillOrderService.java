/*
 * Declares linking bills to orders through PoiBillOrder records and reading back the order ids for
 * one bill.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBillOrder;

import java.util.List;

public interface BasePoiBillOrderService {

    /**
     * 插入账单关联订单信息
     *
     * @param poiBillOrder
     */
    void insert(PoiBillOrder poiBillOrder);

    /**
     * 根据账单id获取订单ids
     *
     * @param Id
     * @return
     */
    List<Long> getOrderIdsByPoiBillId(Long Id);
}
