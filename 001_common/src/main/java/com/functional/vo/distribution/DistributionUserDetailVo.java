package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 推广订单
 */
@Data
public class DistributionUserDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
