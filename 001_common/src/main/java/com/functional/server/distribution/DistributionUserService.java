package com.functional.server.distribution;

import com.functional.domain.distribution.DistributionUser;

/**
 * 销客服务
 */
public interface DistributionUserService {

    /**
     * 按viewId查询销客
     */
    DistributionUser getByTenantIdAndViewId(Long tenantId, String distributionUserViewId);

    /**
     * 保存销客小程序码
     */
    int updateDistributionUserCodeById(Long id, String distributionUserCode);
}
