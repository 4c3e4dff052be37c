package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客佣金明细
 */
@Data
public class DistributionCommissionDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
