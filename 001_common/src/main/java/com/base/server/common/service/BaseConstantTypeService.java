/*
 * Declares creating, updating and listing ConstantType records per parent and tenant, and fetching
 * all of them as a map filtered by status.
 */
package com.base.server.common.service;

import com.base.server.common.exception.ConstantTypeException;
import com.base.server.common.model.ConstantType;

import java.util.List;
import java.util.Map;

public interface BaseConstantTypeService {
    /**
     * Builds the record from a name, parent id and tenant id and returns it; failures surface as
     * ConstantTypeException.
     */
    ConstantType save(String name, Integer parentId, Integer tenantId) throws ConstantTypeException;

    void update(ConstantType constantType);

    List<ConstantType> getList(Integer prentId, Integer tenantId);

    /**
     * Map values are typed Object, so callers must cast them.
     */
    Map<Integer, Object> getAllConstantType(Integer status);
}
