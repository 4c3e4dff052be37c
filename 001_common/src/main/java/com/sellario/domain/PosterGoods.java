/*
 * Serializable bean linking an entry to a poster id, with a status, the creating and updating user
 * ids, and create and update times.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 分销海报商品
 */
@Data
public class PosterGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    private String viewId;
    private String posterId;
    private Integer status;
    private Long createId;
    private Long updateUserId;
    private Date createTime;
    private Date updateTime;
}
