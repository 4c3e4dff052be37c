/*
 * MyBatis mapper that reads, saves and updates a tenant's price-change configuration, using both
 * an entity and a DTO form of it.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.ChangePriceConfigEntity;
import com.sellario.dto.ChangePriceConfigDto;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChangePriceConfigMapper {

    int updateChangePrice(ChangePriceConfigDto changePriceConfigDto);

    /**
     * Fetches one tenant's configuration as an entity.
     */
    ChangePriceConfigEntity changePriceConfig(Long tenantId);

    /**
     * Changes only the type for the given tenant.
     */
    int updateChangePriceType(Long tenantId, Integer type);

    int saveChangePriceConfig(ChangePriceConfigEntity changePriceConfigEntity);
}
