/*
 * Writes one cash withdrawal row from a view id, openId, tenant id and amount bound by @Param
 * name. It returns nothing.
 */
package com.sellario.server.dao.mapper;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface CashWithdrawRecordMapper {

    void insert(@Param("viewId") Long viewId, @Param("openId") String openId, @Param("tenantId") Long tenantId, @Param("money") BigDecimal money);
}
