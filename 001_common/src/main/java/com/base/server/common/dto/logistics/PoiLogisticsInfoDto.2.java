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

    /**
     * 普通物流站点员工Id
     */
    private Long stationCommonId;

    /**
     * 物流渠道站点员工Id
     */
    private Long stationChannelId;

    /**
     * 物流配送模式（0:商家 1:代运营）
     */
    private String logisticsType;

    /**
     * 承运商ID
     */
    private String channelType;

    /**
     * 开启配送模式
     */
    private String logisticsStatus;

    /**
     * 物流渠道logo
     */
    private String iconUrl;

    /**
     * 物流渠道中文名
     */
    private String channelName;

    /**
     * 第三方物流开放平台ID
     */
    private String thirdId;

    /**
     * 物流商家名称
     */
    private String thirdName;



}
