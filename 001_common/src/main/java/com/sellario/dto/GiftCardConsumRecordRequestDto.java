/*
 * Filters for the paged gift card spending report: tenant, payment time range, card category
 * viewId, shop id and a sort mode string, with page number and size.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 礼品卡消费记录查询
 */
@Data
public class GiftCardConsumRecordRequestDto implements Serializable {

    private Long tenantId;

    private Integer pageNum;

    private Integer pageSize;

    /**
     * 支付开始时间
     */
    private Date startTime;

    /**
     * 支付结束时间
     */
    private Date endTime;

    /**
     * 卡类型（分类 viewId）
     */
    private String cardType;

    /**
     * 门店id
     */
    private String poiId;

    /**
     * 排序方式
     */
    private String sortType;
}
