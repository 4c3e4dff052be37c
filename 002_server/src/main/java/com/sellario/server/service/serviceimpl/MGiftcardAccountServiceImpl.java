/*
 * Reads and writes gift card balances through MGiftcardAccountMapper. The two user-id methods take
 * the caller's prior balance, compute the new balance themselves and pass both values to the
 * mapper.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.MGiftcardAccount;
import com.sellario.server.dao.mapper.MGiftcardAccountMapper;
import com.sellario.service.MGiftcardAccountService;

import java.math.BigDecimal;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
@Slf4j
public class MGiftcardAccountServiceImpl implements MGiftcardAccountService {

    @Autowired
    private MGiftcardAccountMapper mGiftcardAccountMapper;

    public void updateByOpenId(String openid, BigDecimal account) {
        mGiftcardAccountMapper.updateByOpenId(openid, account);
    }

    @Override
    public void updateByUserId(Long userId, BigDecimal money, BigDecimal beforeMoney) {
        // The top-up is added to the caller-supplied prior balance, not to a value re-read from
        // the database. For example, beforeMoney 30 and money 20 store 50.
        BigDecimal account = beforeMoney.add(money);
        mGiftcardAccountMapper.updateByUserId(userId, account, beforeMoney);
    }

    public void deductByUserId(Long userId, BigDecimal money, BigDecimal beforeMoney) {
        //防止极端情况 所以重置一下金额
        BigDecimal account = beforeMoney.subtract(money);
        // A result at or below zero is stored as zero. For example, 30 minus 50 would give -20 and
        // stores 0, while 30 minus 30 stores 0 either way.
        if (account.compareTo(BigDecimal.ZERO) <= 0){
            account = BigDecimal.ZERO;
        }
        mGiftcardAccountMapper.updateByUserId(userId, account, beforeMoney);
    }

    @Override
    public void insert(MGiftcardAccount mGiftcardAccount) {
        mGiftcardAccountMapper.insert(mGiftcardAccount);
    }

    @Override
    public MGiftcardAccount getByUserId(Long userId) {
        return mGiftcardAccountMapper.getByUserId(userId);
    }
}
