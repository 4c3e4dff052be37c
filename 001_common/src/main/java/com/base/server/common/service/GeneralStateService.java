package com.base.server.common.service;

/**
 * 租户扩展信息和日志数据功能
 *
 */
public interface GeneralStateService {

    /**
     * 修改租户扩展信息开关或者新增租户扩展信息和更新日志信息
     *  @param tenantId  租户Id
     * @param stateType 操作信息类型
     * @param termState 状态
     * @param userId 操作用户
     */
    void updateGeneralState(Long tenantId, Integer stateType, Integer termState, Long userId);

    Integer getGeneralState(Long tenantId, int stateType);
}
