package com.sellario.productOrder.dto;

import com.sellario.productOrder.vo.GoodsVo;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 订单确认参数
 */
@Data
public class OrderConfirmDto implements Serializable {

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 渠道id
     */
    private Long channelId;

    /**
     * 用户viewId
     */
    private Long userViewId;

    /**
     * 确认的商品
     */
    private List<GoodsVo> goodsVoList;
}
