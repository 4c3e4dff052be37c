package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionPosterVo implements Serializable {

    private PosterGoodsVo posterGoodsVo;
}
