package com.functional.dto.basicinfo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户属性配置修改
 */
@Data
public class BasicInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
