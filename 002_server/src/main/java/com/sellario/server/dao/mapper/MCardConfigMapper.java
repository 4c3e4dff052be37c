/*
 * MyBatis mapper for card configuration records, also registered as a Spring repository bean; it
 * covers insert, delete, update, load by id, paging, and lookups by tenant.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCardConfigEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface MCardConfigMapper {

	int insert(MCardConfigEntity mCardConfig);

	int delete(int id);	
	
	int update(MCardConfigEntity mCardConfig);

	MCardConfigEntity load(Long id);
	
	List<MCardConfigEntity> pageList(int offset, int pageSize);

	/**
	 * Returns at most one configuration matching the tenant and card type arguments.
	 */
	MCardConfigEntity getBymCardConfig(@Param("tenantId") Long tenantId,@Param("cardType") Long cardType, Long cardTypeId);

	/**
	 * Lists every configuration of a single tenant.
	 */
	List<MCardConfigEntity> getByTenantId(@Param("tenantId")Long tenantId);
}
