/*
 * Mapper for activity give records, with primary-key CRUD plus one update keyed by activity id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivityGive;

public interface MActivityGiveMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityGive record);

    int insertSelective(MActivityGive record);

    MActivityGive selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityGive record);

    int updateByPrimaryKey(MActivityGive record);

    /**
     * Returns void, so callers do not get the count of rows changed.
     */
    void updateByActivityId(Long id);
}
