package com.sellario.stubs.product;

import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.server.MReceiptRecordService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the product order service's MReceiptRecordService (the receipts of account recharges), kept in
 * memory by order id; a new receipt is unpaid (status 1), its status and pay-centre numbers set when paid, also
 * by order id alone (a DigiWin card recharge).
 */
@DubboService
public class MReceiptRecordServiceStub implements MReceiptRecordService {

    private final Map<Long, MReceiptRecordEntity> receipts = new ConcurrentHashMap<>();

    @Override
    public int insert(MReceiptRecordEntity mReceiptRecordEntity) {
        MReceiptRecordEntity receipt = copy(mReceiptRecordEntity);
        if (receipt.getStatus() == null) {
            receipt.setStatus(1);
        }
        return receipts.putIfAbsent(receipt.getOrderId(), receipt) == null ? 1 : 0;
    }

    @Override
    public MReceiptRecordEntity getByOrderId(Long orderId) {
        MReceiptRecordEntity receipt = receipts.get(orderId);
        return receipt == null ? null : copy(receipt);
    }

    @Override
    public void updateStatusByOrderCode(Long orderId, String orderCode, Integer status, String tradeNo) {
        receipts.computeIfPresent(orderId, (id, receipt) -> {
            receipt.setOrderCode(orderCode);
            receipt.setStatus(status);
            receipt.setTradeNo(tradeNo);
            return receipt;
        });
    }

    @Override
    public void updateStatusByOrderCodeById(Long orderId, Integer status, String tradeNo) {
        receipts.computeIfPresent(orderId, (id, receipt) -> {
            receipt.setStatus(status);
            receipt.setTradeNo(tradeNo);
            return receipt;
        });
    }

    private static MReceiptRecordEntity copy(MReceiptRecordEntity receipt) {
        MReceiptRecordEntity copy = new MReceiptRecordEntity();
        BeanUtils.copyProperties(receipt, copy);
        return copy;
    }
}
