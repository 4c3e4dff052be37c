/*
 * Serializable activity record holding status and type codes, start, end and creation times,
 * creating and updating admin ids and names, a tenant id, roles and a default flag. Lombok @Data
 * generates all of its accessors.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class GetActivityVo implements Serializable {

    private Integer activityStatus;

    private Integer actualBalancePayDay;

    private String adminUserId;

    private String adminUserName;

    private Date endTime;

    private Long id;

    private String name;

    private Date startTime;

    private Integer status;

    private Long tenantId;

    private Integer type;

    private String updateAdminUserId;

    private String updateAdminUserName;

    private String vipTypeId;

    private String desc;

    private String roles;

    private Integer isDefault;

    private Date createTime;
}
