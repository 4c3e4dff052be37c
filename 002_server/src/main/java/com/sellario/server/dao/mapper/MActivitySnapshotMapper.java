/*
 * Persistence interface for activity snapshot records, giving create, read, update and delete by
 * primary key, plus a lookup of every snapshot tied to one activity.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivitySnapshotEntity;

import java.util.List;

public interface MActivitySnapshotMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivitySnapshotEntity record);

    int insertSelective(MActivitySnapshotEntity record);

    MActivitySnapshotEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivitySnapshotEntity record);

    int updateByPrimaryKey(MActivitySnapshotEntity record);

    /**
     * The result is a list, so one activity id can have several snapshots.
     */
    List<MActivitySnapshotEntity> selectByActivityId(Long activityId);
}
