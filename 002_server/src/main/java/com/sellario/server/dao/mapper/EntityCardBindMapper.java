/*
 * Saves entity card bindings and finds them by card number.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.EntityCardBind;

public interface EntityCardBindMapper {

    /**
     * Returns one binding, not a list.
     */
    EntityCardBind getAllbyEntityCardNo(String entityCardNo);

    int insertSelective(EntityCardBind record);
}
