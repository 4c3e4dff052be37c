/*
 * Declares a lookup that returns an AliAuthDto for a tenant id.
 */
package com.base.server.common.service;

import com.base.server.common.dto.AliAuthDto;

public interface AliAuthService {
    AliAuthDto getInfo(Long tenantId);
}
