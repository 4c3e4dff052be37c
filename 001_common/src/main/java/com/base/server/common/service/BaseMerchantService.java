/*
 * Declares inserting Merchant records, reading them by id or by tenant, and updating them
 * selectively by primary key.
 */
package com.base.server.common.service;

import com.base.server.common.model.Merchant;

import java.util.List;

public interface BaseMerchantService {
    void insert(Merchant merchant);

    Merchant getById(Long id);

    List<Merchant> getByTenantId(Long tenantId);

    void updateByPrimaryKeySelective(Merchant merchant);
}
