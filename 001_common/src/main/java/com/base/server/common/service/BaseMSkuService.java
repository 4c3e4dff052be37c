/*
 * Declares fetching an MSkuEntityBase by a Long id, named spuId here.
 */
package com.base.server.common.service;

import com.base.server.common.model.MSkuEntityBase;

public interface BaseMSkuService {
    MSkuEntityBase getById(Long spuId);
}
