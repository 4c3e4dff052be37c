/*
 * One user's place in a distribution team: tenant, team view id, parent user id, the ancestor path
 * as a String, status, creation time, and the level after modification.
 */
package com.sellario.dto.distribution;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * 分销团队关系
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDistributionTeamRelationDto implements Serializable {

    private Long userId;

    private Long tenantId;

    private String teamViewId;

    private Long parentId;

    private String parentPath;

    private Integer status;

    private Date createTime;

    private Integer afterModifiedLevel;
}
