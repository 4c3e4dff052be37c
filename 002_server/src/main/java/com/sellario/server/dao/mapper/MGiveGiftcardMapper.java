/*
 * Stores gift card give records and changes their status through MyBatis statements. Status values
 * are plain ints supplied by the caller on every call that takes them. Lookups keyed by user gift
 * card id return either ids or single records.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MGiveGiftcardEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MGiveGiftcardMapper {

    void save(MGiveGiftcardEntity version);

    /**
     * The list is a raw type, so any element type compiles, and the statement receives it as
     * userGiftcardId together with the date and status.
     */
    List<Long> getByUserGiftcardId(@Param("userGiftcardId") List userGiftcardId,@Param("date") Date date,@Param("status") int status);

    /**
     * The method returns void, so how many of the listed ids were changed is not reported.
     */
    void updateStatusBatch(@Param("userGiftcardId") List<Long> userGiftcardId,@Param("status") int status);

    void updateGiveSuccess(@Param("userGiftcardId") Long userGiftcardId,@Param("status") int status,@Param("receiveUserId") Long receiveUserId,@Param("newUserGiftcardId") Long newUserGiftcardId);

    List<Long> getExpiredGiftcard(@Param("date") Date date,@Param("status") int status);

    /**
     * Single-row lookups like this one return null when nothing matches and throw
     * TooManyResultsException when more than one row does.
     */
    MGiveGiftcardEntity getSuccessGive(@Param("userGiftcardId") Long userGiftcardId,@Param("status") int status);

    MGiveGiftcardEntity getByNewUserGiftcardId(@Param("newUserGiftcardId") Long newUserGiftCardId);

    String getPresenter(@Param("newUserGiftcardId") Long newUserGiftcardId);

    String getReceiveUser(@Param("userGiftcardId") Long userGiftcardId);

    /**
     * The currentId argument reaches the statement under the name giveUserId.
     */
    MGiveGiftcardEntity getByUserAndUserGiftcardId(@Param("giveUserId") Long currentId,@Param("userGiftcardId") Long userGiftcardId,@Param("status") int status);
}
