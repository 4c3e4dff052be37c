/*
 * Declares MyBatis mapper operations for distribution tenant pool records, found either by primary
 * key id or by tenant id, with MDistributionTenantPoolDTO objects passed in and returned.
 */
package com.sellario.server.dao.mapper;

import com.sellario.dto.distribution.MDistributionTenantPoolDTO;

import org.apache.ibatis.annotations.Param;

public interface MDistributionTenantPoolDao {

    /**
     * MyBatis returns the count of affected rows for int-returning write statements, so 0 means no
     * row matched.
     */
    int deleteByPrimaryKey(Long id);

    int insert(MDistributionTenantPoolDTO record);

    int insertSelective(MDistributionTenantPoolDTO record);

    MDistributionTenantPoolDTO selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MDistributionTenantPoolDTO record);

    int updateByPrimaryKey(MDistributionTenantPoolDTO record);

    /**
     * 根据租户id获取信息
     * @param tenantId
     * @return
     */
    MDistributionTenantPoolDTO getByTenantId(@Param("tenantId") Long tenantId);

    /**
     * 根据租户id修改信息
     * @param mDistributionTenantPoolDTO
     * @return
     */
    int updateByTenantId(MDistributionTenantPoolDTO mDistributionTenantPoolDTO);
}
