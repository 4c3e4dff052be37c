/*
 * Saves a tenant user's basic-info answers, keyed by phone, as a map from each info item's id to
 * the text entered.
 */
package com.functional.dto.userbasicInfo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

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

    /**
     * 手机号
     */
    private String phone;

    /**
     * 基础信息id -> 填写的值
     */
    private Map<Long, String> values;
}
