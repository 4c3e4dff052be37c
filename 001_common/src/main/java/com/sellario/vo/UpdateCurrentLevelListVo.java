/*
 * Groups a list of UpdateCurrentLevelVo entries under one tenant and admin user.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UpdateCurrentLevelListVo implements Serializable {

    private Long adminUserId;

    private Long tenantId;

    private List<UpdateCurrentLevelVo> updateCurrentLevelVos;
}
