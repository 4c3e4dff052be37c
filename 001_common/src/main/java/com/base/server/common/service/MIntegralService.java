package com.base.server.common.service;

import com.base.server.common.dto.IntegralRuleDto;
import com.base.server.common.vo.MIntegral;

import java.math.BigDecimal;
import java.util.List;

/**
 * @ClassName:  MIntegralService   
 * 积分
 */
public interface MIntegralService {

    /**
     * 获取积分规则
     * @param cardId
     * @return
     */
    MIntegral getIntegralRuleList(Long cardId);

    /**
     * 修改积分规则
     * @param integralRuleDto
     */
    void updateIntegralRule(IntegralRuleDto integralRuleDto);

    /**
     * 获取积分是否已设置
     * @param cardId
     * @return
     */
    String getIntegralSettingValue(Long cardId, Integer type);

    /**
     * 获取有积分规则的cardId
     *
     * @param yearMonth 年月（ 2023-09）
     * @return cardId集合
     */
    List<Long> queryTenantIdList(String yearMonth);

    /**
     * 积分计算
     * @param cardId
     * @param consumeAmount 消费金额
     * @return 积分数量 （0：表示无积分规则）
     */
    Long calculateIntegral(Long cardId, BigDecimal consumeAmount);
}
