/*
 * Groups a user's balance holdings: the AccountBalanceUser record, gift cards, VIP card views and
 * a BigDecimal totalAccount.
 */
package com.sellario.vo;

import com.sellario.domain.AccountBalanceUser;
import com.sellario.domain.GiftCardUser;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class AccountBalanceVo implements Serializable {

    private AccountBalanceUser accountBalanceUser;

    private List<GiftCardUser> giftCardUserList;

    private List<VIPCardNewVo> mUserCardAccounts;

    private BigDecimal totalAccount;
}
