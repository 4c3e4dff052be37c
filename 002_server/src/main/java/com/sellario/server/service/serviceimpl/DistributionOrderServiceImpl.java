/*
 * Thin service that passes order lookup by order id, inserts and status updates straight to
 * DistributionOrdersMapper, exported as both a Spring bean and a Dubbo provider.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.DistributionOrders;
import com.sellario.server.dao.mapper.DistributionOrdersMapper;
import com.sellario.service.DistributionOrderService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class DistributionOrderServiceImpl implements DistributionOrderService {

    @Autowired
    private DistributionOrdersMapper distributionOrdersMapper;

    @Override
    public DistributionOrders getByOrderId(Long orderId) {
        return distributionOrdersMapper.getByOrderId(orderId);
    }

    @Override
    public void insert(DistributionOrders distributionOrders) {
        distributionOrdersMapper.saveDistributionOrders(distributionOrders);
    }

    /**
     * Returns the mapper's int result unchanged.
     */
    public int updateStatus(Long id, Integer status) {
        return distributionOrdersMapper.updateStatus(id,status);
    }

}
