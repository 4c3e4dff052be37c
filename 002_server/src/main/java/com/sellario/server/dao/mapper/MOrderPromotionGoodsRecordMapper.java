/*
 * Maps promotion goods record rows to MyBatis statements, with primary-key methods plus list
 * queries by order goods id, order id, sku id and activity id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MOrderPromotionGoodsRecord;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MOrderPromotionGoodsRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MOrderPromotionGoodsRecord record);

    int insertSelective(MOrderPromotionGoodsRecord record);

    MOrderPromotionGoodsRecord selectByPrimaryKey(Long id);

    /**
     * Ids are passed as Strings and status as a nullable Integer, and a list result means no match
     * gives an empty list.
     */
    List<MOrderPromotionGoodsRecord> selectByOrderGoodsIdAndActivityId(@Param("orderGoodsId") String orderGoodsId, @Param("activityId") String activityId, @Param("status") Integer status);

    List<MOrderPromotionGoodsRecord> selectByOrderIdForType(@Param("orderId") String orderId);

    /**
     * This single unannotated String can be referenced by any name in a plain #{} placeholder.
     */
    List<MOrderPromotionGoodsRecord> selectByOrderGoodsId(String orderGoodsViewId);

    /**
     * All three ids are bound by name, so the statement can combine them in one condition.
     */
    List<MOrderPromotionGoodsRecord> selectBySkuId(@Param("skuId") String skuId, @Param("orderId") String orderId, @Param("activityId") String activityId);

    int updateByPrimaryKeySelective(MOrderPromotionGoodsRecord record);

    int updateByPrimaryKey(MOrderPromotionGoodsRecord record);
}
