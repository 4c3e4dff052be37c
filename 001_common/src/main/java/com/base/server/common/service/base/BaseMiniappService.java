/*
 * Declares mini-program management operations: batch saving, paged listing with status and keyword
 * filters, detail lookup, ISV listing, handling of apply-status callbacks, and storing verify
 * tickets per suite.
 */
package com.base.server.common.service.base;

import com.base.server.common.dto.base.BaseIsvInfoDto;
import com.base.server.common.dto.base.BaseMiniappDto;
import com.base.server.common.dto.base.NotifyApplyDto;
import com.base.server.common.vo.base.BaseMiniappDetailVo;

import java.util.List;
import java.util.Map;

public interface BaseMiniappService {

    /**
     * 批量新增小程序信息
     * @param miniappList
     */
    void save(List<BaseMiniappDto> miniappList);

    /**
     * 小程序列表
     */
    Map<String, Object> list(Integer status, String keyword, Integer pageNum, Integer pageSize);

    /**
     * 小程序详情
     */
    BaseMiniappDetailVo detail(Long id);

    /**
     * isv列表
     * @return
     */
    List<BaseIsvInfoDto> isvList();

    /**
     * 申请单状态回调接口
     * @param notifyApplyDto
     */
    void notifyStatus(NotifyApplyDto notifyApplyDto);

    void saveVerifyTicket(String suiteId,String verifyTicket);

    void applyStatusByCreate(BaseMiniappDto miniappDto);
    /**
     * Returns one BaseMiniappDto matched by app id, corp id, key letter, third-party applet id and
     * status.
     */
    BaseMiniappDto getApplyState(String appId,String corpId, String keyLetter,String appletThirdId, Integer status);

    /**
     * Returns one record for an app id in the given apply status.
     */
    BaseMiniappDto getReadyOne(String appId, Integer applyAppStatus);
}
