/*
 * Declares MyBatis statements for card activity rows tied to a VIP type: insert, select, update
 * and delete by primary key, a delete by activity id, and lookups of rows or VIP type ids by VIP
 * type or activity.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCardActivity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MCardActivityMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MCardActivity record);

    int insertSelective(MCardActivity record);

    MCardActivity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MCardActivity record);

    int delActivityId(Long id);

    int updateByPrimaryKey(MCardActivity record);

    List<MCardActivity> selectByVipTypeId(@Param("vipTypeId") String vipTypeId);

    List<MCardActivity> selectByVipTypeIdNotActivityId(@Param("vipTypeId")String vipTypeId,@Param("activityId") String activityId);

    List<String> selectByActivityIdForVipType(@Param("activityId") String activityId);
}
