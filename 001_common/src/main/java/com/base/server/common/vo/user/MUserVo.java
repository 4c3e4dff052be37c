/*
 * Member profile view combining internal and external ids, tenant and channel, contact and display
 * data, type, remark, the owning POI and shop ids, and registration time. Gender is a string here,
 * while type stays a numeric code.
 */
package com.base.server.common.vo.user;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 会员用户信息
 */
@Data
public class MUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private Long id;

    /** 用户外显id */
    private String viewId;

    /** 租户id */
    private Long tenantId;

    /** 渠道id */
    private Long channelId;

    /** 手机号 */
    private String phone;

    /** 昵称 */
    private String nickName;

    /** 头像 */
    private String avatar;

    /** 性别 */
    private String gender;

    /** 用户类型 */
    private Integer type;

    /** 备注 */
    private String remark;

    /** 所属门店（poi）id */
    private Long poiId;

    /** 所属店铺id */
    private Long shopId;

    /** 注册时间 */
    private Date createTime;
}
