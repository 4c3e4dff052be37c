package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.model.MIntegralUserEntity;

import java.util.List;
import java.util.Map;

/**
 * @ClassName:  MIntegralUserService   
 * 会员积分用户
 */
public interface MIntegralUserService {
    Result<Map<String, Object>> getPointConsumeRecordList(Long cardId, Long userId,
                                                          Integer pageNum, Integer pageSize);

    /**
     * 批量插入积分记录
     * @param list
     */
    void batchInsertIntegralUser(List<MIntegralUserEntity> list);

    List<MIntegralUserEntity> queryByFreezeDate(String freezeDate);

    void batchInsertIngegralUser(List<MIntegralUserEntity> list);

    /**
     * 查询业务ID交易记录
     *
     * @param businessId 业务ID
     * @return 交易记录
     */
    MIntegralUserEntity getByBusinessId(String businessId);

    /**
     * 插入积分交易记录
     *
     * @param integralUserEntity 积分交易记录
     */
    void insertIntegralUser(MIntegralUserEntity integralUserEntity);

    /**
     * 重置过期积分
     * @param list
     */
    void updateReset(List<Long> list);

    /**
     * 获取会员当天积分总数
     * @param cardId
     * @param startDate
     * @return
     */
    Long getIntegerNumByDay(Long cardId, Long startDate);

    /**
     * 根据业务ID，获取积分数量
     * @param businessId
     * @return
     */
    Long getIntegralNumByBusinessId(String businessId);
}
