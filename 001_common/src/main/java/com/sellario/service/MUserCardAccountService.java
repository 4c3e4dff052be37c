/*
 * Membership card accounts: insert, status update, lookups by card number, recharge, card payment
 * and refund, paged and full listings with statistics, lookup by phone, refund of the card and
 * card records over a date range. Amounts are BigDecimal throughout, and most operations answer
 * with a raw Result.
 */
package com.sellario.service;

import com.sellario.constants.Result;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.MembershipCardDto;
import com.sellario.dto.MembershipCardRefundDto;
import com.sellario.vo.MUserCardAccountVo;
import java.math.BigDecimal;
import java.util.List;

public interface MUserCardAccountService {

    void insert(MUserCardAccount mUserCardAccount);

    void updateStatusByCardId(MUserCardAccount mUserCardAccount);

    MUserCardAccount getByCardNoAndCardType(String cardNo, int cardType, Long tenantId);

    Result getByCardId(String cardNo);

    Result loadByCardNo(String cardNo, BigDecimal account, BigDecimal payAmount, BigDecimal giveAmount);

    /**
     * Takes the paid and given amounts separately, along with three trade numbers and a merchant
     * code.
     */
    Result recharge(String cardNo, Long tenantId, String phone, BigDecimal payFee, BigDecimal giveFee, int platType, String tradeNo, String outTradeNo, String dealTradeNo, String mchCode);

    Result cardPay(String cardNo, Long tenantId, String orderNo, BigDecimal orderAmount, String remark, int platType, String shopName);

    Result cardRefundV2(String cardNo, Long tenantId, String orderNo, String tradeNo, BigDecimal orderAmount, String remark, int platType, String shopName);

    Result pageListMembershipCard(MembershipCardDto membershipCardDto);

    List<MUserCardAccountVo> listMembershipCard(MembershipCardDto membershipCardDto);

    Result membershipCardStatistical(MembershipCardDto membershipCardDto);

    Result membershipCardForPhone(Long tenantId, String phone, Integer vipTypeId);

    Result membershipCardRefund(MembershipCardRefundDto membershipCardRefundDto);

    /**
     * Receives an already loaded MUserCardAccount with the refund dto, so the caller supplies the
     * account.
     */
    Result toCompleteRefund(MembershipCardRefundDto membershipCardRefundDto, MUserCardAccount userAccount);

    /**
     * Begin and end dates are plain strings.
     */
    Result cardRecord(String cardNo, Long tenantId, String beginDate, String endDate);

    List<MUserCardAccountVo> getUserMembershipCardListAll(Long userId, String carNo);
}
