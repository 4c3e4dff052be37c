/*
 * Lists gift card entities for a tenant and a status through a MyBatis statement.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MGiftCardEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MGiftCardMapper {
    /**
     * The tenant id is a String here, while most mappers take it as a Long.
     */
    List<MGiftCardEntity> list(@Param("tenantId") String tenantId,@Param("status") Integer status);
}
