/*
 * Groups a tenant's reward rule with its list of NewLevelDto level entries, so all level settings
 * travel in one object.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分销等级设置
 */
@Data
public class NewLevelDtoList implements Serializable {

    private Long tenantId;

    /**
     * 奖励规则
     */
    private Integer rewardRule;

    private List<NewLevelDto> newLevelDto;
}
