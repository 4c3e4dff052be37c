/*
 * One activity row for listing: id, name, status codes, start and end times, city id and name,
 * roles text, and the creating and updating admin users.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class ActivityListByIdVo implements Serializable {

    private Long activityId;

    private String activityName;

    private Integer activityStatus;

    private String adminUserId;

    private String adminUserName;

    private Long cityId;

    private Date endTime;

    private String roles;

    private Date startTime;

    private Integer status;

    private String updateAdminUserId;

    private String updateAdminUserName;

    private String cityName;
}
