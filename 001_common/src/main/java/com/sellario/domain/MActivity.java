/*
 * Serializable bean for a marketing activity, with its timing, status, type and JSON-held
 * settings, plus a static helper that turns a balance pay day number into a display label.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 营销活动
 */
@Data
public class MActivity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private String roles;
    private Integer isAlways;
    private Date endTime;
    private Integer activityStatus;
    private Integer type;
    private Byte status;
    private String name;
    private String desc;
    private Date startTime;
    private Integer isDefault;
    private String adminUserId;
    private String jsonObject;
    private String updateAdminUserId;
    private String vipTypeId;
    private Date createTime;

    /**
     * 尾款支付日名称：0 为活动结束当天，N 为活动结束后第 N 天
     */
    public static String getActualBalancePayDayName(Integer actualBalancePayDay) {
        // A null input returns null rather than a label.
        if (actualBalancePayDay == null) {
            return null;
        }
        // Zero and any negative value share the end-day label; 3 falls through and yields the
        // day-3 text.
        if (actualBalancePayDay <= 0) {
            return "活动结束当天";
        }
        return "活动结束后第" + actualBalancePayDay + "天";
    }
}
