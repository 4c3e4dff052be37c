/*
 * Declares writing AssociationsStrategy records that tie a poi and a shop together, changing their
 * status, and reading the links back in either direction.
 */
package com.base.server.common.service;

import com.base.server.common.model.AssociationsStrategy;

import java.util.Date;
import java.util.List;

public interface BaseAssociationsStrategyService {
    void insert(Long poiId, Long shopId, String code, Date date);

    /**
     * Here shopId is a String, while insert takes a Long and the lookup below a primitive long, so
     * callers convert between these forms.
     */
    void updateStatus(Long poiId, String shopId, int status);

    /**
     * Because shopId is a primitive long, passing a null Long fails with a NullPointerException
     * when it is unboxed.
     */
    List<Long> getUserIdByPoiAndChannel(Long poiId, long shopId);

    List<AssociationsStrategy> getPoiAndChannelByUserId(long userId);
}
