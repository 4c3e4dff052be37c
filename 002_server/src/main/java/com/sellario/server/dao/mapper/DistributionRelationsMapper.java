/*
 * Stores parent-child distribution links between users. It lists children by parent, finds one
 * user's parent or relation, and saves a link from a view object.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.DistributionRelations;
import com.sellario.vo.DistributionRelationsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DistributionRelationsMapper {

    List<DistributionRelations> getUserListByParentId(@Param("parentId") Long parentId);

    /**
     * Returns null when the user has no relation row.
     */
    Long getParentIdByUserId(@Param("userId") Long userId);

    Integer saveDistributionRelations(DistributionRelationsVo distributionRelationsVo);

    DistributionRelations getByUserId(@Param("userId") Long userId);

}
