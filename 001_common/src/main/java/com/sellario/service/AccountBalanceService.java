/*
 * Account balance contract: read a balance, prepay into the gift certificate and commission
 * accounts, record details, and pay or refund orders. Two methods return
 * com.sellario.constants.Result spelled out in full because the short name Result is bound by the
 * import to the framework class. orderPay and orderRefund return plain Strings.
 */
package com.sellario.service;

import com.igoodsale.framework.constants.Result;
import com.sellario.domain.AccountBalanceDetails;
import com.sellario.domain.AccountBalanceUser;
import com.sellario.dto.AccountBalanceDetailsDto;
import com.sellario.vo.AccountBalanceVo;
import java.math.BigDecimal;

public interface AccountBalanceService {

    AccountBalanceVo getAccountBalance(Long userId);

    AccountBalanceUser accountsPrepay(Long userId, BigDecimal giftCertificatesAccount, BigDecimal commissionAccount);

    void accountsPrepayDetails(AccountBalanceDetails accountBalanceDetails);

    com.sellario.constants.Result accountBalanceDetails(AccountBalanceDetailsDto accountBalanceDetailsDto);

    com.sellario.constants.Result accountBalanceByOrder(Long userId);

    String orderPay(Long userId, BigDecimal price, String outTradeNo);

    String orderRefund(Long userId, String tradeNo, BigDecimal refundPrice, String refundId);
}
