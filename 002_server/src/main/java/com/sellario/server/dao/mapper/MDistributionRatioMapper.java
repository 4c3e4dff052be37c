/*
 * Reads and writes distribution ratio rows through MyBatis statements, mostly selected by tenant
 * id and status.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MDistributionRatioEntity;
import com.sellario.dto.NewLevelDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MDistributionRatioMapper {

	int insert(MDistributionRatioEntity mDistributionRatio);
	
	/**
	 * This takes a tenant id rather than a row id, so one call can remove several rows, and the
	 * int is the removed count.
	 */
	int del(Long tenantId);
	
	int update(MDistributionRatioEntity mDistributionRatio);
	
	MDistributionRatioEntity load(int id);

	List<MDistributionRatioEntity> getByTenantId(@Param("tenantId") Long tenantId);

	List<MDistributionRatioEntity> getByTenantIdList(@Param("list") List<Long> tenantId);

	List<MDistributionRatioEntity> getByTenantIdRatio(@Param("tenantId") Long tenantId,@Param("status") Integer status);

	/**
	 * The whole list is bound as newLevelDto, and because the method returns void, the number of
	 * inserted rows is not reported.
	 */
	void insertLevel(@Param("newLevelDto") List<NewLevelDto> newLevelDtoList);

	/**
	 * Two status values are bound as beforeStatus and afterStatus for the one statement, and the
	 * int reports how many rows changed.
	 */
	int updateStatus(@Param("tenantId")Long tenantId, @Param("beforeStatus")Integer beforeStatus, @Param("afterStatus")Integer afterStatus);

	/**
	 * Status is a primitive int here, so it can never be null, unlike the Integer status of
	 * getByTenantIdRatio, and more than one matching row throws TooManyResultsException.
	 */
	MDistributionRatioEntity getMinRabio(@Param("tenantId") Long tenantId,@Param("status") int status);
}
