/*
 * Declares saving, updating and reading PayAccount records, either singly by a Long id or as a
 * list for a poi.
 */
package com.base.server.common.service;

import com.base.server.common.model.PayAccount;

import java.util.List;

/**
 * 支付账户 servcie
 */
public interface BasePayAccountService {

    PayAccount save(PayAccount payAccount);

    void update(PayAccount payAccount);

    PayAccount getById(Long viewId);

    List<PayAccount> getListByPoiId(Long poiId);

}
