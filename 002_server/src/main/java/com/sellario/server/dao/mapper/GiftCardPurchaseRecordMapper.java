/*
 * Maps gift card purchase records. It provides CRUD by id, bulk refund-check updates and lookups
 * by order view ids, and single lookups by order or user card with a pay status. The user's
 * purchase history is also available. Three report methods take the same request DTO, order type
 * list and card type array, so a list, its statistics and its refund sum apply one filter set.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardPurchaseRecord;
import com.sellario.dto.GiftCardPurchaseRecordRequestDto;
import com.sellario.dto.GiftCardPurchaseRecordResponseDto;
import com.sellario.dto.GiftCardPurchaseRecordStatisticsDto;
import com.sellario.vo.GiftCardPurchaseRecordVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GiftCardPurchaseRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardPurchaseRecord record);

    int insertSelective(GiftCardPurchaseRecord record);

    GiftCardPurchaseRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardPurchaseRecord record);

    int updateByPrimaryKey(GiftCardPurchaseRecord record);

    /**
     * Passes the order view ids as one String and sets refundCheck, a String, on the matching
     * rows. It returns the affected row count.
     */
    int updateRefundCheckByViewIds(@Param("orderViewIds") String orderViewIds, @Param("refundCheck") String refundCheck);

    /**
     * The Java names orderId and payStatus are bound as orderViewId and status.
     */
    GiftCardPurchaseRecord selectByViewIdAndStatus(@Param("orderViewId") String orderId, @Param("status") int payStatus);

    /**
     * Takes the same single String of view ids as updateRefundCheckByViewIds.
     */
    List<GiftCardPurchaseRecord> selectByViewIds(@Param("orderViewIds") String orderViewIds);

    /**
     * giftCardId is bound as userCardId. The int status cannot be null, and MyBatis throws if more
     * than one row matches.
     */
    GiftCardPurchaseRecord  selectByUserCardIdAndStatus(@Param("userCardId") String giftCardId, @Param("status") int payStatus);

    /**
     * 查询储值金卡的购卡记录
     * @param userId
     * @return
     */
    List<GiftCardPurchaseRecordVo> selectPurchaseRecordListByUserId(@Param("userId") Long userId);

    /**
     * The order types arrive as a List and the card types as a String array. They are bound as
     * orderTypeList and cardTypeArray, and the DTO as giftCardPurchaseRecordRequestDto.
     */
    List<GiftCardPurchaseRecordResponseDto> getGiftCardPurchaseRecordList(
            @Param("giftCardPurchaseRecordRequestDto") GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordRequestDto
            , @Param("orderTypeList") List<String> list, @Param("cardTypeArray") String[] cardArray);

    /**
     * Returns one statistics DTO built from the same three bindings as the list query.
     */
    GiftCardPurchaseRecordStatisticsDto getStatisticsData(
            @Param("giftCardPurchaseRecordRequestDto")GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordRequestDto
            , @Param("orderTypeList") List<String> list, @Param("cardTypeArray") String[] cardArray);

    /**
     * Uses the same three bindings. The BigDecimal is null when no row matches.
     */
    BigDecimal getReturnMoney(
            @Param("giftCardPurchaseRecordRequestDto")GiftCardPurchaseRecordRequestDto giftCardPurchaseRecordRequestDto
            , @Param("orderTypeList") List<String> list, @Param("cardTypeArray") String[] cardArray);
}
