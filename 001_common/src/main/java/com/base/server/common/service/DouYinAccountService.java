/*
 * Record-style contract for DouYinAccount keyed by Integer id, with selective and full updates
 * returning int, plus one lookup by Long tenant id.
 */
package com.base.server.common.service;

import com.base.server.common.model.DouYinAccount;

public interface DouYinAccountService {

    int deleteByPrimaryKey(Integer id);

    int insert(DouYinAccount record);

    int insertSelective(DouYinAccount record);

    DouYinAccount selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(DouYinAccount record);

    int updateByPrimaryKey(DouYinAccount record);

    DouYinAccount getByTenantId(Long tenantId);
}
