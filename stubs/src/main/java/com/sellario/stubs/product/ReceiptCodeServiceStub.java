package com.sellario.stubs.product;

import com.sellario.productOrder.domain.saasOrder.ReceiptRecord;
import com.sellario.productOrder.server.saasOrder.ReceiptCodeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the order service's SaaS ReceiptCodeService (the collection records of the cashier's receipt codes):
 * a record saved is kept in memory by its view id (saved again, it is replaced), and the records are what the SaaS
 * back end lists.
 */
@DubboService
public class ReceiptCodeServiceStub implements ReceiptCodeService {

    private static final Map<Long, ReceiptRecord> RECORDS = new ConcurrentHashMap<>();

    @Override
    public void save(ReceiptRecord receiptRecord) {
        if (receiptRecord == null || receiptRecord.getViewId() == null) {
            throw new IllegalArgumentException("收款记录缺少viewId");
        }
        ReceiptRecord record = new ReceiptRecord();
        BeanUtils.copyProperties(receiptRecord, record);
        RECORDS.put(record.getViewId(), record);
    }

    /** The records saved so far. */
    public List<ReceiptRecord> records() {
        return new ArrayList<>(RECORDS.values());
    }
}
