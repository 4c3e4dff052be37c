/*
 * Describes a seckill goods page: activity, shop and SPU ids, time window, status, the
 * GoodsBaseVo, its SeckillRule and a stock map.
 */
package com.sellario.vo;

import com.sellario.domain.activity.SeckillRule;
import com.sellario.productOrder.domain.skuBase.GoodsBaseVo;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

@Data
public class SecKillPageVo implements Serializable {

    private Long activityId;

    private Date endTime;

    private GoodsBaseVo goodsBaseVo;

    private Long multiSpecification;

    private SeckillRule seckillRule;

    /**
     * Both keys and values are Strings, so callers parse stock counts before comparing them.
     */
    private Map<String,String> seckillStockMap;

    private Long shopId;

    private String spuId;

    private Date startTime;

    private Integer status;
}
