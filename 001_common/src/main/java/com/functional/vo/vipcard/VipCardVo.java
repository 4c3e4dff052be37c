package com.functional.vo.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 租户会员卡
 */
@Data
public class VipCardVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
