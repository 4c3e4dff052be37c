package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客分销金额排名
 */
@Data
public class DistributionOrderAmountRankingVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
