/*
 * Declares MyBatis statements for card payment price rows, keyed by view id and grouped by order
 * id, plus a cashier payment summary per admin user and time window.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCardPayPrice;
import com.sellario.vo.CashierPaymentDataVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MCardPayPriceMapper {
    int insert(MCardPayPrice record);

    int insertSelective(MCardPayPrice record);

    MCardPayPrice selectByViewId(Long viewId);

    int updateByViewIdSelective(MCardPayPrice record);

    int updateByViewId(MCardPayPrice record);

    void deleteByOrderId(String orderId);

    List<MCardPayPrice> selectByOrderId(String orderId);

    /**
     * Returns a single row; MyBatis throws if the statement yields more than one, and returns null
     * when the order has none.
     */
    MCardPayPrice selectByOrderIdLimit(String orderId);

    List<CashierPaymentDataVo> cashierPaymentData(@Param("adminUserId")Long adminUserId,@Param("createTime")String createTime,@Param("startTime")String startTime);

}
