/*
 * Declares the MyBatis mapper for shop goods: insert, delete, update and load by int id, plus
 * listing by shop id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.ShopGoods;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ShopGoodsMapper {
    /**
     * Mutations return affected-row counts.
     */
    int insert(ShopGoods goods);

    int delete(int id);

    int update(ShopGoods goods);

    ShopGoods load(int id);

    List<ShopGoods> getByShopId(@Param("shopId") Long shopId);
}
