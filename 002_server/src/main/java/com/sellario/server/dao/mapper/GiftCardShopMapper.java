/*
 * Maps links between gift cards and shops: CRUD by primary key, an update of the links of one
 * card, and a list of shop ids for a card.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardShop;

import java.util.List;

public interface GiftCardShopMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardShop record);

    int insertSelective(GiftCardShop record);

    GiftCardShop selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardShop record);

    int updateByPrimaryKey(GiftCardShop record);

    /**
     * Takes only the card id and returns no row count.
     */
    void updateByCardId(String cardId);

    /**
     * Returns the linked shop ids as Longs, an empty list when the card has none.
     */
    List<Long> selectBycardId(String cardId);
}
