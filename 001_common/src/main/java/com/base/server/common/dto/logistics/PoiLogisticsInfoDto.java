package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;

/**
* @Description: 物流信息
 * 
*/
@Data
public class PoiLogisticsInfoDto implements Serializable {

    /**
     * 租户id
     **/
    private Long tenantId;

    /**
     *  门店ID
     **/
    private Long poiId;

    /**
     * 商家ID
     */
    private Long merchantId;


    //站点总体ID
    private Long stationCommonId;

    //站点渠道ID
    private Long stationChannelId;


    //总站点类型
    private String logisticsType;

    //渠道类型
    private String channelType;


    //物流服务状态
    private String logisticsStatus;

    //icon图标
    private String iconUrl;


    //配送渠道名称
    private String channelName;


    //第三方ID
    private String thirdId;

    /**
     * 物流商家名称
     */
    private String thirdName;
}
