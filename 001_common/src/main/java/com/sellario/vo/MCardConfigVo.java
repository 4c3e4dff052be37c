package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 会员卡配置（由 MCardConfigEntity 拷贝，不含对接密钥）
 */
@Data
public class MCardConfigVo implements Serializable {

    private Long id;

    private String viewId;

    /** 卡类型 */
    private Integer cardType;

    /** 卡名称 */
    private String cardName;

    /** 会员卡图片 */
    private String vipImg;

    /** 订单页会员卡图片 */
    private String orderVipImg;

    /** 微信卡包卡券 id */
    private String wxCardId;

    /** 是否投放微信卡包 */
    private Integer isWxCard;
}
