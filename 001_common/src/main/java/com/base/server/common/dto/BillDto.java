/*
 * Query parameters for listing orders. Order status, time and sort are enums with defaults and are
 * hidden from the API docs. The bean also holds shop and channel filters, a free-text search,
 * paging with page 1 and size 20 by default, and a tenant. Lombok @Data generates the accessors,
 * but the two date getters are written by hand to turn day strings into a range: the start gets a
 * midnight time appended, and the end is moved one day forward.
 */
package com.base.server.common.dto;

import com.base.server.common.enums.OrderConditionsEnum;
import com.base.server.common.utils.StringUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@ApiModel( "pillDto" )
@Data
public class BillDto implements Serializable {
    @ApiModelProperty( hidden = true )
    private OrderConditionsEnum.OrderStatusCollectionEnum orderStatus = OrderConditionsEnum.OrderStatusCollectionEnum.ALL;

    @ApiModelProperty( hidden = true )
    private OrderConditionsEnum.OrderTimeEnum orderTime = OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME;

    @ApiModelProperty( hidden = true )
    private OrderConditionsEnum.OrderSortEnum sort = OrderConditionsEnum.OrderSortEnum.SORT_ARRIVETIME_ASC;

    @ApiModelProperty( hidden = true )
    private String shopIds = "";

    @ApiModelProperty( name = "startTime", value = "开始时间", required = true, dataType = "String" )
    private String startTime = "";

    @ApiModelProperty( name = "endTime", value = "结束时间", required = true, dataType = "String" )
    private String endTime = "";

    @ApiModelProperty( name = "poiId", value = "店铺poiId", required = false, dataType = "string" )
    private String poiId = "";

    @ApiModelProperty( name = "channelId", value = "渠道id", required = false, dataType = "Integer" )
    private Integer channelId = 0;

    @ApiModelProperty( name = "selectText", value = "订单序号，订单号，手机，姓名", required = false, dataType = "String" )
    private String selectText = "";

    @ApiModelProperty( name = "pageIndex", value = "页码", required = false, dataType = "Integer" )
    private Integer pageIndex = 1;

    @ApiModelProperty( name = "pageSize", value = "每页数量", required = false, dataType = "Integer" )
    private Integer pageSize = 20;
    /**
     * 租户id
     */
    @ApiModelProperty( name = "tenantId", value = "租户", required = false, dataType = "Long" )
    private Long tenantId = 0L;

    /**
     * 订单类型
     */
    @ApiModelProperty( name = "type", value = "订单类型", required = false, dataType = "String" )
    private String type = "";

    @ApiModelProperty( name = "channelIds", value = "渠道", required = false, dataType = "string" )
    private String channelIds = "";

    public String getStartTime() {
        if ( StringUtil.isNotBlank( startTime ) ) {
            // A yyyy-MM-dd value gains " 00:00:00", so the start reads as midnight at the
            // beginning of that day.
            return startTime + " 00:00:00";
        }
        // Blank input is returned unchanged.
        return startTime;
    }

    /**
     * Returns the day after the stored end day, formatted yyyy-MM-dd with no time part, unlike
     * getStartTime, which appends one.
     */
    public String getEndTime() {
        if ( StringUtil.isNotBlank( endTime ) ) {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );

            // 结束时间加一天
            Date endTime = null;

            try {
                // DateFormat.parse reads from the start of the text and ignores anything after a
                // complete date, so a value with a trailing time still parses to its day.
                endTime = df.parse( this.endTime );
            } catch ( ParseException e ) {
                e.printStackTrace();
            }

            c.setTime( endTime );
            // Calendar.add carries over month and year boundaries, so the last day of a month
            // moves to the first day of the next.
            c.add( Calendar.DATE, 1 );
            endTime = c.getTime();
            return df.format( endTime );
        }
        return endTime;
    }
}
