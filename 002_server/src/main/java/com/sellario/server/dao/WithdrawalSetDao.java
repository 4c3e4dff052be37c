/*
 * MyBatis mapper for WithdrawalSet records: primary-key insert, update and delete, plus
 * updateTenantSelective and a single-row lookup by tenant id. No method here has an SQL
 * annotation.
 */
package com.sellario.server.dao;

import com.sellario.domain.WithdrawalSet;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface WithdrawalSetDao {
    int deleteByPrimaryKey(Integer id);

    int insert(WithdrawalSet record);

    int insertSelective(WithdrawalSet record);

    WithdrawalSet selectByPrimaryKey(Integer id);

    int updateTenantSelective(WithdrawalSet record);

    int updateByPrimaryKey(WithdrawalSet record);

    WithdrawalSet selectTenantId(@Param("tenantId") Long tenantId);


}
