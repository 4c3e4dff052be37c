/*
 * Declares one paged live-info lookup by start, limit, access token and tenant.
 */
package com.sellario.service.live;

import com.sellario.constants.Result;

public interface LiveService {

    Result getLiveInfo(Integer start, Integer limit, String accessToken, Long tenantId);
}
