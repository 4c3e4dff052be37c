package com.functional.vo.integral.userintegral;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户积分账户
 */
@Data
public class UserIntegralAccountVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
