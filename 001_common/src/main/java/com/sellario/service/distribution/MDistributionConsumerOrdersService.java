/*
 * One lookup returning a String-keyed map of rebate price vos for a tenant, a user id list, and
 * start and end times as strings.
 */
package com.sellario.service.distribution;

import com.sellario.vo.distribution.DistributionRebatePriceVo;
import java.util.List;
import java.util.Map;

public interface MDistributionConsumerOrdersService {

    Map<String, DistributionRebatePriceVo> getDistributionRebatePriceVoByUserId(Long tenantId, List<String> userIdList, String startTime, String endTime);
}
