/*
 * Attribute values one user has filled in, identified by phone number and mapped from attribute
 * name to text value.
 */
package com.functional.vo.userbasicInfo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户基础信息
 */
@Data
public class UserBasicInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 基础信息名称 -> 填写的值 (按基础信息排序)
     */
    private Map<String, String> values;
}
