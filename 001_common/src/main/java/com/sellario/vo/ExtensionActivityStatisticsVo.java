/*
 * Integer counts of disabled, enabled and total extension activities.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ExtensionActivityStatisticsVo implements Serializable {

    private Integer disableNum;

    private Integer enableNum;

    private Integer totalNum;
}
