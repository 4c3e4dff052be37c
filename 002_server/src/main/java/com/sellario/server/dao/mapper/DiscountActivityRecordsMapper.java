/*
 * Maps discount activity records: CRUD by primary key, an update by view id, and single lookups by
 * order with either an activity id or an activity type. Three list queries return view objects
 * filtered by the same DTO.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.DiscountActivityRecords;
import com.sellario.dto.DiscountActivityRecordsDto;
import com.sellario.vo.DiscountActivityRecordsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DiscountActivityRecordsMapper {
    int deleteByPrimaryKey(Long id);

    int insert(DiscountActivityRecords record);

    int insertSelective(DiscountActivityRecords record);

    DiscountActivityRecords selectByPrimaryKey(Long id);

    /**
     * Returns one record or null. MyBatis throws if the statement yields more than one row for the
     * order and activity.
     */
    DiscountActivityRecords selectByOrderIdAndActivityId(@Param("orderId") String orderId, @Param("activityId") String activityId);

    DiscountActivityRecords selectByOrderIdAndActivityType(@Param("orderId") String orderId,@Param("activityType")Integer activityType);

    /**
     * selectByList, offerDetails and discountActivityDetails all take the same DTO as their sole
     * parameter. The SQL reads its properties directly, without a prefix.
     */
    List<DiscountActivityRecordsVo> selectByList(DiscountActivityRecordsDto discountActivityRecordsDto);

    List<DiscountActivityRecordsVo> offerDetails(DiscountActivityRecordsDto discountActivityRecordsDto);

    /**
     * 优惠折扣统计查询
     *
     * @param discountActivityRecordsDto
     * @return
     */
    List<DiscountActivityRecordsVo> discountActivityDetails(DiscountActivityRecordsDto discountActivityRecordsDto);


    /**
     * Keys the update on the record's view id, whereas updateByPrimaryKey keys it on the numeric
     * id.
     */
    int updateByViewId(DiscountActivityRecords record);

    int updateByPrimaryKey(DiscountActivityRecords record);

}
