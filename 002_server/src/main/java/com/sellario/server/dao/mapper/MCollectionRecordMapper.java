/*
 * Declares MyBatis statements for collection records: access by key and by view id, a list
 * filtered by date, phone, tenant and city, a per-shop list, and a joinOrder update by view id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCollectionRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MCollectionRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MCollectionRecordEntity record);

    int insertSelective(MCollectionRecordEntity record);

    MCollectionRecordEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MCollectionRecordEntity record);

    int updateByPrimaryKey(MCollectionRecordEntity record);

    List<MCollectionRecordEntity> getRecordList(@Param("date")String date, @Param("phone")String phone,@Param("tenantId") Long tenantId,@Param("cityId") Long cityId);

    List<MCollectionRecordEntity> getNoJoinListByshopId(@Param("shopId") Long shopId);

    MCollectionRecordEntity selectByViewId(@Param("viewId")Long viewId);

    void joinOrder(@Param("viewId")Long viewId);
}
