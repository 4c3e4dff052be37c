package com.functional.vo.userbasicInfo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户属性配置
 */
@Data
public class BasicInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
