/*
 * Distribution users per tenant: list, save a dto list, and fetch by tenant and String user id.
 */
package com.sellario.service.distribution;

import com.igoodsale.framework.constants.Result;
import com.sellario.dto.distribution.DistributionUserDto;
import com.sellario.vo.distribution.DistributionUserVo;
import java.util.List;

public interface DistributionUserService {

    List<DistributionUserVo> getListByTenantId(Long tenantId);

    /**
     * Returns the framework Result type imported above.
     */
    Result save(Long tenantId, List<DistributionUserDto> distributionUserDtoList);

    DistributionUserVo getByTenantIdAndUserId(Long tenantId, String userId);
}
