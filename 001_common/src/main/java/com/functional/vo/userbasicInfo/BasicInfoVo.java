/*
 * Definition of one configurable user attribute, with numeric id, display name, an enabled flag
 * and a sort key that orders attributes.
 */
package com.functional.vo.userbasicInfo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户属性配置
 */
@Data
public class BasicInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 基础信息id
     */
    private Long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 状态 (1.启用 0.停用)
     */
    private Integer status;

    /**
     * 排序
     */
    private Integer sort;
}
