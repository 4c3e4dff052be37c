/*
 * Declares the MyBatis mapper for card entities: insert, update, per-user listing, a single card
 * by user and card number, and a full listing.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MCardEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface VipCardMapper {

    int insert(MCardEntity mCard);

    int upCard(MCardEntity mCard);

    List<MCardEntity> getByUserId(@Param("userId") Long userId);

    /**
     * Despite its name, this returns one card matched by both userId and cardNo, not a user id.
     */
    MCardEntity getUserId(@Param("userId") Long userId, @Param("cardNo") String cardNo);

    List<MCardEntity> getAll();
}
