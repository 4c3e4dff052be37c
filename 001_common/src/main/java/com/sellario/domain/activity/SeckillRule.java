package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 秒杀活动规则（MActivity.roles 的 JSON）
 */
@Data
public class SeckillRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 秒杀商品（基础sku）viewId */
    private String goodsId;

    /** 秒杀价 */
    private BigDecimal killPrice;

    /** 各门店库存 */
    private List<SeckillStock> seckillStock;

    /** 参与人群 1全部 2指定标签用户 3指定人员 */
    private Integer userType;

    /** 指定用户 / 标签id */
    private List<String> userIdList;

    /** 时间类型 1不限 2时间段 3周期 */
    private Integer dateType;

    /** 周期类型 1每月 2每周 */
    private Integer cycleType;

    /** 周期值（号数 / 星期几 1-7） */
    private Integer cycleValue;
}
