package com.base.server.common.service;

import com.base.server.common.dto.MCardConfigDto;

import java.util.List;

/**
 * @ClassName:  MCardConfigService   
 * @Description:会员卡配置service
 */
public interface MCardConfigService {
    /**
     * 获取会员卡配置
     * @param cardId
     * @return
     */
    List<MCardConfigDto> getMCardConfigList(Long cardId);

}
