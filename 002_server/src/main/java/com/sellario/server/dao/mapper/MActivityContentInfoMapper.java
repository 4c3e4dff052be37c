/*
 * MyBatis mapper for activity content rows that carry an activity id, SKU or SPU view ids and a
 * goods status. Single rows are inserted, deleted, updated and loaded by an int id, and a whole
 * list is saved in one call. Lists are read by activity, type, status or view-id lists, and status
 * changes in bulk either for listed view ids or by activity id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivityContentInfoEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MActivityContentInfoMapper {

    int insert(MActivityContentInfoEntity activityContentInfo);

    /**
     * delete and load take a primitive int id, while every activity id elsewhere in this mapper is
     * a Long.
     */
    int delete(int id);

    int update(MActivityContentInfoEntity activityContentInfo);

    MActivityContentInfoEntity load(int id);

    /**
     * The SQL sees the list as mActivityContentInfoEntityList, and the void return reports no
     * inserted count.
     */
    void batchSaveMActivityContentInfo(@Param("mActivityContentInfoEntityList")List<MActivityContentInfoEntity> mActivityContentInfoEntityList);

    List<MActivityContentInfoEntity> getListByActivityIdOrActivityGoodsStatus(@Param("activityId")Long activityId, @Param("activityGoodsStatus")Integer activityGoodsStatus);

    void updateStatusByViewIdList(@Param("viewIdList")List<String> viewIdList,@Param("status")Integer status);

    /**
     * The SKU view ids bind as skuBaseViewIdList beside a boxed activityId and activityType,
     * either of which may be passed as null.
     */
    List<MActivityContentInfoEntity> getListByActivityIdOrActivityTypeAndActivitySkuBaseViewIdList(@Param("activityId")Long activityId, @Param("activityType")Integer activityType,
                                                                                                  @Param("skuBaseViewIdList") List<String> skuBaseViewIdList);

    /**
     * All four values bind by name. The SQL receives two lists, activityIdList and viewIdList,
     * plus two boxed Integers that may be null.
     */
    List<MActivityContentInfoEntity> getListByActivityIdListAndSpuBaseViewIdListAndSpuBaseViewIdListOrSkuBaseViewIdListAndStatus(@Param("activityIdList") List<Long> activityIdList,
                                                                                                                                  @Param("viewIdList") List<String> viewIdList,
                                                                                                                                  @Param("spuBaseViewIdListOrSkuBaseViewIdList") Integer spuBaseViewIdListOrSkuBaseViewIdList,
                                                                                                                                  @Param("status") Integer status);

    List<MActivityContentInfoEntity> getListByActivityIdList(@Param("activityIdList") List<Long> activityIdList);

    /**
     * Unlike the void updateStatusByViewIdList, this returns the affected row count as a boxed
     * Integer.
     */
    Integer batchUpdateMActivityContentInfoStatusByActivityId(@Param("activityId") Long activityId, @Param("status") Integer status);
}
