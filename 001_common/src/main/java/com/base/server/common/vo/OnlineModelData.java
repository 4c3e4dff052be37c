/*
 * Aggregates a channel's order count, income and new-user count. Numbers start at zero and text
 * starts empty, not null.
 */
package com.base.server.common.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@NoArgsConstructor
public class OnlineModelData implements Serializable {

    private int count = 0;

    /**
     * BigDecimal keeps summed income exact.
     */
    private BigDecimal income = BigDecimal.ZERO;

    private int addUserCount = 0;

    private String channelName = "";

    private String channelAvatar = "";

    private int channelId = 0;

}
