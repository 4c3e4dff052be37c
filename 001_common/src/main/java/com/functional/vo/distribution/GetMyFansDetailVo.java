package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 我的粉丝
 */
@Data
public class GetMyFansDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
