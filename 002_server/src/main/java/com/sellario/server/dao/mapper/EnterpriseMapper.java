/*
 * Reads enterprise data for a tenant. It fetches one entity matched on tenant, code and company
 * name, and the tenant's coupon list.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.EnterpriseEntity;
import com.sellario.domain.MCoupon;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface EnterpriseMapper {

    EnterpriseEntity getPhone(@Param("tenantId") Long tenantId,
                              @Param("code") String code,
                              @Param("companyName") String companyName);

    List<MCoupon> getCoupon(Long tenantId);


}
