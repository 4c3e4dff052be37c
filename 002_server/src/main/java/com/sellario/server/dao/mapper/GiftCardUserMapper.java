/*
 * MyBatis mapper for gift-card-user records. It offers primary-key CRUD, lookups by view id with
 * or without status, and per-user lists, send records and pay lists. It also has a batch sum over
 * many user ids and a parameterless overdue call that returns nothing. Single-row methods yield
 * null when no row matches.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardUser;
import com.sellario.dto.UserGiftCardListDto;
import com.sellario.vo.GiftCardPayListVo;
import com.sellario.vo.GiftCardSendRecordVo;
import com.sellario.vo.UserGiftCardListVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GiftCardUserMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardUser record);

    int insertSelective(GiftCardUser record);

    GiftCardUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardUser record);

    int updateByPrimaryKey(GiftCardUser record);

    List<UserGiftCardListVo> selectUserGiftCardList(UserGiftCardListDto user);

    /**
     * Here status is a primitive int, so it can never be null, whereas the user-and-status list
     * query takes status as a String.
     */
    GiftCardUser selectByViewIdAndStatus(@Param("userCardId") String userCardId, @Param("status") int status);

    List<GiftCardUser> selectUserGiftCardListByUserId(@Param("userId") Long userId);

    List<GiftCardUser> selectUserGiftCardListByUserIdAndStatus(@Param("userId") Long userId, @Param("status") String status);

    GiftCardUser selectByViewId(String cardUserId);

    List<GiftCardSendRecordVo> giftCardSendRecord(@Param("userId") Long userId, @Param("type") Integer type);

    List<GiftCardPayListVo> payList(@Param("userId") Long userId, @Param("shopId")Long shopId);

    List<GiftCardUser> selectInUserUserGiftCardListByUserId(@Param("userId") Long userId);

    /**
     * The ids reach the SQL under the name userIdList.
     */
    List<GiftCardUser> sumListByUserIdList(@Param("userIdList") List<Long> userIds);

    void overdueTask();
}
