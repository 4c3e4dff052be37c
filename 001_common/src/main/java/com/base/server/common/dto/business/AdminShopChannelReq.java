/*
 * Serializable request holding shop, channel and poiIds filter lists plus paging values; Lombok
 * @Data generates its accessors.
 */
package com.base.server.common.dto.business;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class AdminShopChannelReq implements Serializable {
    private List<Long> shopIds;
    /**
     * Channel ids are Integer, while shop and poi ids are Long.
     */
    private List<Integer> channelIds;
    private List<Long> poiIds;
    @ApiModelProperty("页码")
    private Integer pageNo;
    @ApiModelProperty("每页数据量")
    private Integer pageSize;
}
