/*
 * Lombok @Data view of a distribution poster with its goods nested as a PosterGoodsVo, plus
 * status, goods source and timestamps.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 分销海报（由 DistributionPoster 拷贝）
 */
@Data
public class DistributionPosterVo implements Serializable {

    private PosterGoodsVo posterGoodsVo;

    private String viewId;

    private Integer status;

    private Integer goodsSource;

    private Date createTime;

    private Date updateTime;
}
