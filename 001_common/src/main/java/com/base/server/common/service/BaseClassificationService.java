/*
 * Declares listing ClassificationDto entries per tenant and saving, updating and fetching
 * Classification records.
 */
package com.base.server.common.service;

import com.base.server.common.dto.ClassificationDto;
import com.base.server.common.model.Classification;

import java.util.List;

public interface BaseClassificationService {
    List<ClassificationDto> getList(Integer tenantId);

    /**
     * ClassCastException is unchecked, so this declaration does not force callers to catch it.
     */
    Classification save(Classification classification) throws ClassCastException;

    void update(Classification classification);

    Classification getById(Long id);
}
