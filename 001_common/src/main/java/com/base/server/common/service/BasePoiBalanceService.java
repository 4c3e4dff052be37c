package com.base.server.common.service;

import com.base.server.common.model.PoiBalance;

import java.math.BigDecimal;

public interface BasePoiBalanceService {
    PoiBalance getById(Long poiId);

    /**
     * 根据拼呗点获取余额实体
     *
     * @param poiId
     * @return
     */
    PoiBalance getBalanceByPoiId(Long poiId);

    void updateBalanceAndFreezeBalance(BigDecimal balance, BigDecimal freezeBalance, Long poiId);

    /**
     * 更新账户名称和账号
     *
     * @param accountType
     * @param account
     * @param poiId
     */
    void updateAccountTypeAndAccount(Integer accountType, String account, Long poiId);

    /**
     * 更新实体
     *
     * @param poiBalance
     */
    void update(PoiBalance poiBalance);
}
