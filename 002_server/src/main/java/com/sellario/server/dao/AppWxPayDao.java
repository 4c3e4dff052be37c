/*
 * Looks up one wx_pay row by merchant id or by shop id. With limit 1 and no order by, several
 * matching rows yield one unspecified row, and none yields null.
 */
package com.sellario.server.dao;

import com.sellario.domain.WxPayEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface AppWxPayDao {
    @Select("select * from wx_pay where mch_id=#{mchId} limit 1")
    WxPayEntity getWxPayByMchId(@Param("mchId") String mchId);
    @Select("select * from wx_pay where shop_id=#{shopId} limit 1")
    WxPayEntity getWxPayByShopId(@Param("shopId") Long shopId);
}
