/*
 * Reads and sets a tenant's charging mode code.
 */
package com.sellario.service;

import com.sellario.constants.Result;

public interface ChargingModeService {

    Result updateChargingMode(Long tenantId, Integer chargingMode);

    Result selectChargingMode(Long tenantId);
}
