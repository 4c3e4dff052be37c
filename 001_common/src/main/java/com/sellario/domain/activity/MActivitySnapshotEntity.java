package com.sellario.domain.activity;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动历史快照
 */
@Data
public class MActivitySnapshotEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主键 */
    private Long id;

    /** 业务id */
    private String viewId;

    /** 活动id */
    private Long activityId;

    /** 活动类型 */
    private Integer activityType;

    /** 活动名称 */
    private String name;

    /** 活动开始时间 */
    private Date startTime;

    /** 活动结束时间 */
    private Date endTime;

    /** 活动规则 JSON */
    private String rule;

    /** 活动扩展 JSON */
    private String jsonObject;

    /** 操作人id */
    private String adminId;

    /** 操作人名称 */
    private String adminName;

    /** 操作类型 0创建 1修改 */
    private Integer status;
}
