/*
 * Stores and reads refund records in refund_info through MyBatis annotations. insert copies the
 * generated id back into the entity, and getById reads the row back with the shared column list.
 */
package com.sellario.server.dao;

import com.sellario.domain.RefundInfoEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface RefundInfoDao {


    /**
     * Used by getById. create_time and update_time are read here but not written by insert.
     */
    String ALL = "id, status, create_time, update_time, refund_status, transaction_id, out_trade_no, total_fee, refund_id, out_refund_no, refund_fee, success_time, settlement_refund_fee";

    /**
     * 插入一条退款记录
     *
     * @param refundInfo
     */
    @Insert("insert into refund_info(" +
            "status,refund_status, transaction_id, out_trade_no, total_fee, refund_id, out_refund_no, refund_fee, success_time, settlement_refund_fee" +
            ")" +
            "values(" +
            "#{status}, #{refundStatus}, #{transactionId}, #{outTradeNo}, #{totalFee}, #{refundId}, #{outRefundNo}, #{refundFee}, #{successTime}, #{settlementRefundFee}" +
            ")")
    @Options(useGeneratedKeys = true, keyColumn = "id", keyProperty = "id")
    int insert(RefundInfoEntity refundInfo);

    /**
     * MyBatis returns null when no row has this id.
     */
    @Select("select " + ALL + " from refund_info where id=#{id}")
    RefundInfoEntity getById(Long id);

}
