package com.sellario.stubs.functional;

import com.functional.domain.distribution.DistributionUser;
import com.functional.server.distribution.DistributionUserService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the functional service's DistributionUserService (its distributors), over the store of
 * DistributionServiceStub: a distributor by its view id, and the mini-program code that the server made for it.
 */
@DubboService
public class DistributionUserServiceStub implements DistributionUserService {

    @Autowired
    private DistributionServiceStub distribution;

    @Override
    public DistributionUser getByTenantIdAndViewId(Long tenantId, String distributionUserViewId) {
        return distribution.distributorByViewId(tenantId, distributionUserViewId);
    }

    @Override
    public int updateDistributionUserCodeById(Long id, String distributionUserCode) {
        return distribution.updateDistributionUserCode(id, distributionUserCode);
    }
}
