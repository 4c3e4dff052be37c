package com.functional.vo.vipcard;

import lombok.Data;

import java.io.Serializable;

/**
 * 配置绑定的会员卡
 */
@Data
public class BindingVipCardVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
