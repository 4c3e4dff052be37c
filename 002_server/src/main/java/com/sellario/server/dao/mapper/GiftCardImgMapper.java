/*
 * Maps gift card images: CRUD by primary key, an update of the images of one card, and a list of
 * image strings for a card.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardImg;

import java.util.List;

public interface GiftCardImgMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardImg record);

    int insertSelective(GiftCardImg record);

    GiftCardImg selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardImg record);

    int updateByPrimaryKey(GiftCardImg record);

    /**
     * Takes only the card id and returns nothing, so callers get no affected row count.
     */
    void updateBycardId(String cardId);

    List<String> selectByCardId(String cardId);
}
