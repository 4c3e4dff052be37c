/*
 * Declares paged, filtered listing of PoiBalanceRecord entries, a BigDecimal amount by type over a
 * time range for a poi, and inserting records.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBalanceRecord;

import java.math.BigDecimal;
import java.util.List;

public interface BasePoiBalanceRecordService {
    /**
     * Time bounds arrive as Strings rather than Date values, and paging uses Integer page and
     * pageSize.
     */
    List<PoiBalanceRecord> getList(Integer type, String startTime, String endTime, Integer status, Long poiId, Integer page, Integer pageSize);

    BigDecimal getPriceByType(Integer type, String startTime, String endTime, Long poiId);

    void insert(PoiBalanceRecord poiBalanceRecord);
}
