/*
 * Declares PoiBill queries over a String time range filtered by type, status and poi, returning
 * bill lists or BigDecimal amounts. It also declares lookup by id, an insert that returns the
 * bill, and a paged list by year and month.
 */
package com.base.server.common.service;

import com.base.server.common.model.PoiBill;

import java.math.BigDecimal;
import java.util.List;

public interface BasePoiBillService {
    /**
     * Takes both a String type and an Integer type1, plus a month, so argument order matters when
     * calling.
     */
    List<PoiBill> getListByTime(String startTime, String endTime, String type, Integer mouth, Integer type1, Integer status, Integer poiId);

    /**
     * 获取时间以及账单类型获取实际收益
     *
     * @param startTime
     * @param endTime
     * @param type
     * @param poiId
     * @return
     */
    BigDecimal getActualIncomeByTime(String startTime, String endTime, String type, Integer status, Integer poiId);

    /**
     * Uses the same filter parameters as getActualIncomeByTime above, yielding a supplier price
     * amount.
     */
    BigDecimal getSupplierPriceByTime(String startTime, String endTime, String type, Integer status, Integer poiId);

    BigDecimal getFactorySupplierPriceByTime(String startTime, String endTime, String type, Integer status, Integer poiId);

    PoiBill getById(Long poiBillId);

    /**
     * Returns a PoiBill rather than void.
     */
    PoiBill insert(PoiBill poiBill);

    /**
     * Year and month are Strings here, and pageNum and pageSize are Integers.
     */
    List<PoiBill> getList(String year, String month, String type, Integer tenantId, Integer poiId, Integer pageNum, Integer pageSize);
}
