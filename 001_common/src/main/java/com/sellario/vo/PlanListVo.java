/*
 * Pairs a Long viewId with a plan name.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class PlanListVo implements Serializable {
    private Long viewId;
    private String planName;
}
