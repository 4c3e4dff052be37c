/*
 * Reads, creates and changes a user's gift card account row through MyBatis statements.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MGiftcardAccount;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MGiftcardAccountMapper {
    MGiftcardAccount getByUserId(@Param("userId") Long currentId);

    /**
     * The new amount and beforeAccount are bound together in one call, but the method returns
     * void, so the caller cannot tell from the result whether any row matched.
     */
    void updateByUserId(@Param("userId")Long userId,@Param("account") BigDecimal account,@Param("beforeAccount") BigDecimal beforeAccount);

    void updateByOpenId(@Param("openId")String openId,@Param("account") BigDecimal account);

    void insert(MGiftcardAccount mGiftcardAccount);
}
