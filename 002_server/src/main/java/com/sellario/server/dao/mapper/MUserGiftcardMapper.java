/*
 * Declares the MyBatis mapper for users' gift cards. It covers saving and updating entries, single
 * and batch status changes, listing by user, status and type, lookups by trade number, and finding
 * expired cards. getExpiredGiftcard returns bare ids in the List<Long> form that updateStatusBatch
 * accepts.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.MUserGiftcardEntity;
import com.sellario.vo.MUserGiftcardVo1;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 用户礼品卡
 */
@Mapper
public interface MUserGiftcardMapper {

    void save(MUserGiftcardEntity userGiftcard);

    /**
     * Despite the singular name, this takes an array of ids bound as ids, filters them by status
     * and returns a list.
     */
    List<MUserGiftcardEntity> getById(@Param("ids") Long[] userGiftcardIds,
                             @Param("status") int status);

    void update(MUserGiftcardEntity userGiftcard);

    /**
     * The id list is bound under the singular name userGiftcardId, which the statement must use.
     */
    void updateStatusBatch(@Param("userGiftcardId") List<Long> userGiftcardIds,
                         @Param("status") int status);

    List<MUserGiftcardVo1> getList(@Param("userId") Long userId,
                              @Param("status") int status,
                              @Param("type") int type);

    /**
     * 获取用户的购买记录
     * @param userId
     * @param type
     *   @return 返回 MUserGiftcardVo1
     */
    List<MUserGiftcardVo1> getBuyRecord(@Param("userId") Long userId,
                                     @Param("type") int type);

    /**
     * Returns a single row for a trade number, whereas getByOutTradeNo and getByOutTradeNo1 return
     * lists for the same key.
     */
    MUserGiftcardVo1 getDetails(@Param("outTradeNo") String outTradeNo);

    List<MUserGiftcardVo1> getByOutTradeNo(@Param("outTradeNo") String outTradeNo);

    List<MUserGiftcardVo1> getByOutTradeNo1(@Param("outTradeNo") String outTradeNo);

    void updateStatusById(MUserGiftcardEntity userGiftcard);

    void updateStatusByOutTradeNo(MUserGiftcardEntity userGiftcard);

    /**
     * 获取已过期的礼品卡
     * @param date
     * @param status
     * @return 礼品卡id列表
     */
    List<Long> getExpiredGiftcard(@Param("date") Date date,@Param("status") int status);
}
