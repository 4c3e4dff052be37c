/*
 * Declares the MyBatis mapper for account balance detail records. It covers inserts, lookup and
 * update by view id, and a filtered list built from a DTO. It also returns BigDecimal aggregates,
 * one per user, type and month and one per tenant and user.
 */
package com.sellario.server.dao.mapper;

import com.sellario.domain.AccountBalanceDetails;
import com.sellario.dto.AccountBalanceDetailsDto;
import com.sellario.vo.AccountBalanceDetailsVo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AccountBalanceDetailsMapper {
    int insert(AccountBalanceDetails record);

    int insertSelective(AccountBalanceDetails record);

    AccountBalanceDetails selectByViewId(String viewId);

    int updateByViewIdSelective(AccountBalanceDetails record);

    int updateByViewId(AccountBalanceDetails accountBalanceSumMonth);

    List<AccountBalanceDetailsVo> accountBalanceDetails(AccountBalanceDetailsDto accountBalanceDetailsDto);

    BigDecimal amountDetailForMon(@Param("userId") String userId, @Param("type") String type, @Param("mon") String mon);

    AccountBalanceDetails selectByOrderIdAndType(@Param("orderId") String orderId,@Param("type") int type);

    BigDecimal findStoredPirce(@Param("tenantId")Long tenantId, @Param("userId")String userId);
}
