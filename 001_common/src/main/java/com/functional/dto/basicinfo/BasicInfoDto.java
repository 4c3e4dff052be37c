/*
 * Update request passed to BasicInfoService.updateBasicInfo; javax.validation @NotNull makes id
 * and status required, while name may be null.
 */
package com.functional.dto.basicinfo;

import lombok.Data;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * 用户属性配置修改
 */
@Data
public class BasicInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 基础信息id
     */
    @NotNull
    private Long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 状态 (1.启用 0.停用)
     */
    @NotNull
    private Integer status;
}
