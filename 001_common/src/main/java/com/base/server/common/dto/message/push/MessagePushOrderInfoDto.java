package com.base.server.common.dto.message.push;

import lombok.Data;

import java.io.Serializable;

/**
* @Description: 推送 参数
 * 
*/
@Data
public class MessagePushOrderInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 订单 view_id
     */
    private String orderViewId;

    /**
     * 补货单 view_id
     */
    private String replenishmentViewId;

    /**
     * 订单商铺id
     */
    private Long shopId;

    /**
     * 店铺名称
     */
    private String shopName;

    /**
     * 订单 渠道id
     */
    private Integer channelId;

    /**
     * 订单类型 //1.外卖订单 2.自提订单 3.商家配送
     */
    private Integer type;

    /**
     * 订单 渠道图片
     */
    private String channelImg;

    /**
     * 订单 当日自然日单号
     */
    private int channelDaySn;

    /**
     * 要求达达上门的时间 格式：yyyy-MM-dd HH:mm:ss
     */
    private String arriveTime;

    /**
     * 收货人信息
     */
    private String receiverInfo;

    /**
     * 订单取消审核 审核记录id
     */
    private String auditRecordId;

    /**
     * 该订单商品的类型  避免同类商品混合下单  1 非冷藏 非文创 2 冷藏  3 文创
     */
    private Integer orderGoodsType;
}
