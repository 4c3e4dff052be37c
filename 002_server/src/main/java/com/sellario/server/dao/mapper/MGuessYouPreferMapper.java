/*
 * Maps preference rows to MyBatis statements, registered both as a mapper and, through
 * @Repository, as a Spring repository bean.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MGuessYouPreferEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface MGuessYouPreferMapper {

	int insert(MGuessYouPreferEntity mGuessYouPrefer);
	
	/**
	 * The key is an int viewId, and the int result is the deleted row count.
	 */
	int delete(int viewId);
	
	int update(MGuessYouPreferEntity mGuessYouPrefer);
	
	MGuessYouPreferEntity load(int viewId);

    /**
     * The tenant id is an Integer here, unlike the Long used in most other mappers.
     */
    List<MGuessYouPreferEntity> getByTenantId(@Param("tenantId") Integer tenantId);
}
