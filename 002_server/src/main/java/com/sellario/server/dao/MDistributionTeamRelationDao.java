/*
 * Declares MyBatis operations on distribution team relations, passed and returned as DTOs. These
 * are primary-key CRUD, a lookup by user, lookups by one or several team view ids, a search by
 * parent id within a tenant, and batch updates from DTO lists.
 */
package com.sellario.server.dao;

import com.sellario.dto.distribution.MDistributionTeamRelationDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MDistributionTeamRelationDao {
    int deleteByPrimaryKey(Long id);

    int insert(MDistributionTeamRelationDto teamRelationDto);

    int insertSelective(MDistributionTeamRelationDto teamRelationDto);

    MDistributionTeamRelationDto selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MDistributionTeamRelationDto teamRelationDto);

    int updateByPrimaryKey(MDistributionTeamRelationDto teamRelationDto);

    MDistributionTeamRelationDto getByUserId(Long userId);

    List<MDistributionTeamRelationDto> getListByTeamViewId(@Param("teamViewId") String teamViewId);

    List<MDistributionTeamRelationDto> getListLikeParentId(@Param("parentId")Long parentId,@Param("tenantId") Long tenantId);

    int updateByListDto(@Param("list") List<MDistributionTeamRelationDto> list);

    int updateByListDtoOnTeamViewId(@Param("list") List<MDistributionTeamRelationDto> list);

    List<MDistributionTeamRelationDto> getListAndUserSortByTeamViewId(@Param("teamViewId") String teamViewId);

    List<MDistributionTeamRelationDto> getParentListByTeamViewIdList(@Param("list") List<String> teamViewIdList );

    List<MDistributionTeamRelationDto> getListByTeamViewIdLeftSortList(@Param("list") List<String> list);


}
