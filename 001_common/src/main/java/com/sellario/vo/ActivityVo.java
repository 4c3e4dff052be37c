/*
 * An activity definition: name, description, time window, roles text, Byte status, tenant and its
 * list of PrizeVo prizes.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class ActivityVo implements Serializable {

    private String desc;

    private Date endTime;

    private Long id;

    private String name;

    private List<PrizeVo> prizes;

    private String roles;

    private Date startTime;

    private Byte status;

    private Long tenantId;
}
