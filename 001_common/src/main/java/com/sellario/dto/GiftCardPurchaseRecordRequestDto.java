/*
 * Filters for the paged gift card sales report. orderType and cardType are comma-separated
 * strings, so one request can match several values, for example "1,2" for both bought and
 * refunded.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 礼品卡销售记录查询
 */
@Data
public class GiftCardPurchaseRecordRequestDto implements Serializable {

    private Long tenantId;

    private Integer pageNum;

    private Integer pageSize;

    /**
     * 购卡开始时间
     */
    private Date startTime;

    /**
     * 购卡结束时间
     */
    private Date endTime;

    /**
     * 订单状态 1已购买 2已退款，逗号分隔
     */
    private String orderType;

    /**
     * 卡类型 viewId，逗号分隔
     */
    private String cardType;
}
