/*
 * MyBatis mapper for activity amount records, giving primary-key insert, read, update and delete
 * plus a cumulative-data query for one tenant and activity.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MActivityAmountRecord;
import com.sellario.vo.FindCumulativeDataVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityAmountRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityAmountRecord record);

    int insertSelective(MActivityAmountRecord record);

    MActivityAmountRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityAmountRecord record);

    int updateByPrimaryKey(MActivityAmountRecord record);

    List<FindCumulativeDataVo> findCumulativeData(@Param("tenantId") Long tenantId, @Param("activityId") Long activityId);
}
