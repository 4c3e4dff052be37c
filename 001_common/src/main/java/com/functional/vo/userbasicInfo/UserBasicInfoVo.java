package com.functional.vo.userbasicInfo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户基础信息
 */
@Data
public class UserBasicInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
