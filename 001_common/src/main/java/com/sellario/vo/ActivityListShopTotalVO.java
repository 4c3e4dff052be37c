/*
 * One count per activity type: a type code and its Long total.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ActivityListShopTotalVO implements Serializable {

    private Integer activityType;

    private Long total;
}
