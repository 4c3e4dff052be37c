/*
 * Describes one POI approval entry: the POI, its city, a text status, the creation time and the
 * approver's name and id.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class PoiApproveVo implements Serializable {

    private Long poiId;

    private String poiName;

    private String cityName;

    private String status;

    private Date createTime;

    private String approveUser;

    private Long adminUserId;

}
