/*
 * MyBatis mapper for activity order-goods rows, with primary-key CRUD and a list for one order id
 * given as a String. That list is empty, not null, when no row matches.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.activity.MActivityOrderGoodsEntity;

import java.util.List;

public interface MActivityOrderGoodsMapper {
    int deleteByPrimaryKey(Long id);

    int insert(MActivityOrderGoodsEntity record);

    int insertSelective(MActivityOrderGoodsEntity record);

    MActivityOrderGoodsEntity selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(MActivityOrderGoodsEntity record);

    int updateByPrimaryKey(MActivityOrderGoodsEntity record);

    List<MActivityOrderGoodsEntity> selectByOrderId(String orderId);
}
