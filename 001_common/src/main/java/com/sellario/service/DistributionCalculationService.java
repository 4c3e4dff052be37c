package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MDistributionRatioEntity;
import java.math.BigDecimal;
import java.util.List;

/**
 * findLevel picks a level from ratio entities for a fee amount, and withdrawal handles a
 * withdrawal for a tenant and may throw any Exception.
 */
public interface DistributionCalculationService {

    int findLevel(List<MDistributionRatioEntity> list, BigDecimal fee);

    Result withdrawal(String withdrawal, Long tenantId) throws Exception;
}
