/*
 * Withdrawal review request: the reviewer's user id, the ids of the requests to update, and the
 * target status.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 提现审核
 */
@Data
public class WithdrawalDto implements Serializable {

    private String userId;

    private List<String> ids;

    /**
     * 2完成 3驳回
     */
    private Integer status;
}
