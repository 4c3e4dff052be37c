package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 租户各通道信息表
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class TenantChannel extends BaseEntity implements Serializable{

    /**
     * 租户编号
     */
    private Long tenantId = 0L;

    /**
     * 通道编号
     */
    private Integer channelId = 0;

    /**
     * 通道用户名
     */
    private String channelUsername = "";

    /**
     * 通道密码
     */
    private String channelPassword = "";

    /**
     * 通道key
     */
    private String channelKey = "";

    /**
     * 通道参数
     */
    private String channelParam = "";

    /**
     * 通道租户编号
     */
    private String channelTenantNum = "";

    /**
     * param参数生效时间
     */
    private Date paramEffective;

    /**
     * 约定营业时间
     */
    private String shopTime;

    /**
     * 账户开户行
     */
    private String bankName;

}
