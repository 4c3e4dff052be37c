package com.functional.vo.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 销客详情
 */
@Data
public class DistributionUserListVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
