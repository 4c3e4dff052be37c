/*
 * Maps gift card consumption records. It provides CRUD by id, the records of one user card, and
 * one record found by type id, consume type and card. There are per-shop listings with day and
 * month totals, and a DTO-driven list and statistics query.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardConsumRecord;
import com.sellario.dto.GiftCardConsumRecordRequestDto;
import com.sellario.dto.GiftCardConsumRecordResponseDto;
import com.sellario.vo.GiftCardConsumRecordStatisticsVo;
import com.sellario.vo.RecordByShopIdVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GiftCardConsumRecordMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardConsumRecord record);

    int insertSelective(GiftCardConsumRecord record);

    GiftCardConsumRecord selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardConsumRecord record);

    int updateByPrimaryKey(GiftCardConsumRecord record);

    List<GiftCardConsumRecord> selectByUserCardId(String userCardId);

    /**
     * The Java names consumeType and userCardId are bound as type and cardId, which are the names
     * the SQL sees.
     */
    GiftCardConsumRecord selectByTypeIdAndType(@Param("typeId") String typeId, @Param("type") int consumeType, @Param("cardId") String userCardId);

    /**
     * 根据商家ID查询储值金卡消费记录
     *
     * @param shopId 商家ID
     * @return 消费记录
     * @param userId
     * @param date
     */
    List<RecordByShopIdVo> getRecordByShopId(@Param("shopId") Long shopId, @Param("userId") Long userId, @Param("date") String date);

    /**
     * 查询日使用量
     *
     * @param shopId
     * @param date
     * @return
     */
    BigDecimal getRecordByShopIdDayTotal(@Param("shopId") Long shopId,@Param("date") String date);

    /**
     * 查询月使用量
     *
     * @param shopId
     * @param date
     * @return
     */
    BigDecimal getRecordByShopIdMonthTotal( @Param("shopId")Long shopId,@Param("date") String date);

    /**
     * The request DTO is bound under the name giftCardConsumRecordRequestDto, so the SQL must
     * prefix its properties.
     */
    List<GiftCardConsumRecordResponseDto> getGiftCardConsumRecordResponseList(@Param("giftCardConsumRecordRequestDto")GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto);

    /**
     * Uses the same DTO binding as the list query, so both read the same filter fields.
     */
    List<GiftCardConsumRecordStatisticsVo> getStatisticsData(@Param("giftCardConsumRecordRequestDto")GiftCardConsumRecordRequestDto giftCardConsumRecordRequestDto);
}
