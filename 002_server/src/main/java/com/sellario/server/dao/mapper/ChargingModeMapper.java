/*
 * Stores one charging mode per tenant id. It can add a row, update the mode and read it back as an
 * entity.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.ChargingModeEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ChargingModeMapper {

    int addChargingMode(@Param("viewId") Long viewId, @Param("tenantId") Long tenantId, @Param("chargingMode") Integer chargingMode);

    /**
     * The tenant id is the only key passed, so the SQL picks the row by tenant. The int result is
     * the affected row count.
     */
    int updateChargingMode(@Param("tenantId") Long tenantId, @Param("chargingMode") Integer chargingMode);

    ChargingModeEntity selectChargingMode(@Param("tenantId") Long tenantId);
}
