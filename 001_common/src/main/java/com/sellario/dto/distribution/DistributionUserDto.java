/*
 * One designated distributor, shown by user id, nickname and phone.
 */
package com.sellario.dto.distribution;

import lombok.Data;

import java.io.Serializable;

/**
 * 指定分销员
 */
@Data
public class DistributionUserDto implements Serializable {

    private String userId;

    private String nickname;

    private String phone;
}
