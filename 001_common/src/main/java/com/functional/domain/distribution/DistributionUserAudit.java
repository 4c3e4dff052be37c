package com.functional.domain.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 成为销客的申请审核记录
 */
@Data
public class DistributionUserAudit implements Serializable {

    private static final long serialVersionUID = 1L;
}
