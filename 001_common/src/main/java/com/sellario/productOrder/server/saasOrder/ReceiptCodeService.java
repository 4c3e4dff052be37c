package com.sellario.productOrder.server.saasOrder;

import com.sellario.productOrder.domain.saasOrder.ReceiptRecord;

/**
 * saas 收款码服务接口
 */
public interface ReceiptCodeService {

    /** 保存收款记录 */
    void save(ReceiptRecord receiptRecord);
}
