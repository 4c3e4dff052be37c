/*
 * Maps home page configuration rows to MyBatis statements. It covers single-row writes, lookups by
 * tenant with view id or city id, an offset-based list, and a PageHelper-paged listing of city
 * configurations.
 */
package com.sellario.server.dao.mapper;

import com.github.pagehelper.Page;
import com.sellario.domain.MHomePageConfEntity;
import com.sellario.dto.MHomePageConfDto;
import com.sellario.vo.PlanListVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface MHomePageConfMapper {

	int insert(MHomePageConfEntity mHomePageConf);
	
	int delete(int viewId);
	
	int update(MHomePageConfEntity mHomePageConf);

    int updateHomePageConf(MHomePageConfEntity mHomePageConfEntity);

    MHomePageConfEntity getHomePageConf(@Param("tenantId") Long tenantId,@Param("viewId") Long viewId);

	List<MHomePageConfEntity> pageList(int offset, int pagesize);

    /**
     * The Page result is paged by PageHelper only when PageHelper.startPage was called on the same
     * thread just before this call.
     */
    Page<MHomePageConfDto> getAllHomeConfCity(Long      tenantId);

    MHomePageConfDto getHomePageConfX(@Param("tenantId") Long tenantId,@Param("cityId") Long cityId);

    List<PlanListVo> getPlanList(Long tenantId);

    /**
     * This is a single-value select, so no matching row returns null.
     */
    String getHomeNameByViewId(Long homeViewId);
}
