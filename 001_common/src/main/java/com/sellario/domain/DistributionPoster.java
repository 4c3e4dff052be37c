/*
 * Distribution poster with status, goods source code, the last updating user and creation and
 * update timestamps.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 分销海报
 */
@Data
public class DistributionPoster implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private Integer status;
    private Integer goodsSource;
    private Long updateUserId;
    private Date createTime;
    private Date updateTime;
}
