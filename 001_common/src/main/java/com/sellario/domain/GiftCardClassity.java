/*
 * Gift card category belonging to a tenant, with a viewId, a name and its creation time.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 礼品卡分类
 */
@Data
public class GiftCardClassity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Long tenantId;
    private String name;
    private Date createTime;
}
