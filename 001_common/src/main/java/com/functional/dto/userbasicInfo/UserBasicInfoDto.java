package com.functional.dto.userbasicInfo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户基础信息保存
 */
@Data
public class UserBasicInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 租户id
     */
    private Long tenantId;
}
