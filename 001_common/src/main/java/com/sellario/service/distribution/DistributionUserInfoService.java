/*
 * One call returning a framework Result for a tenant and a distribution user view id.
 */
package com.sellario.service.distribution;

import com.igoodsale.framework.constants.Result;

public interface DistributionUserInfoService {

    Result getDistributionUserCode(Long tenantId, String distributionUserViewId);
}
