/*
 * Declares MyBatis operations on gift-card records: insert and update by primary key in two forms
 * each, delete and load by id, lookups by view id, tenant and status, or name, a filtered list
 * query returning view objects, and a bulk status change that takes a tenant id.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.GiftCardInfo;
import com.sellario.dto.GiftCardListDto;
import com.sellario.vo.GiftCardListVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GiftCardInfoMapper {
    int deleteByPrimaryKey(Long id);

    int insert(GiftCardInfo record);

    int insertSelective(GiftCardInfo record);

    GiftCardInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(GiftCardInfo record);

    int updateByPrimaryKey(GiftCardInfo record);

    void updateByViewIdSelective(GiftCardInfo info);

    List<GiftCardListVo> selectGiftCardList(GiftCardListDto giftCardListDto);

    GiftCardInfo selectByViewId(String cardId);

    void batchUpdateStatus(@Param("viewIds") String viewIds, @Param("status") Integer status, @Param("tenantId") Long tenantId);

    List<GiftCardInfo> selectByTenantIdAndStataus(@Param("tenantId") Long tenantId, @Param("status") int status);

    GiftCardInfo selectByName(@Param("tenantId") Long tenantId, @Param("name") String name, @Param("viewId") String viewId);
}
