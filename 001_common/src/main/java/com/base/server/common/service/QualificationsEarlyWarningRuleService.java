package com.base.server.common.service;

import com.base.server.common.dto.QualificationsEarlyWarningRuleDto;

/**
 * @ClassName:  QualificationsEarlyWarningRuleService   
 * 资质预警
 */
public interface QualificationsEarlyWarningRuleService {

    /**
     * 新增资质预警规则
     * @param tenantId
     * @param ruleDto
     * @return
     */
    int addQualificationsEarlyWarningRule(Long tenantId, QualificationsEarlyWarningRuleDto ruleDto);

    /**
     * 新增资质预警规则
     * @param tenantId
     * @param ruleDto
     * @return
     */
    int insert(Long tenantId, QualificationsEarlyWarningRuleDto ruleDto);

    /**
     * 更新资质预警规则
     * @param tenantId
     * @param ruleDto
     */
    void update(Long tenantId, QualificationsEarlyWarningRuleDto ruleDto);

    /**
     * 获取规则详情
     *
     * @param tenantId
     * @return
     */
    QualificationsEarlyWarningRuleDto getEarlyWarningRule(Long tenantId);


}
