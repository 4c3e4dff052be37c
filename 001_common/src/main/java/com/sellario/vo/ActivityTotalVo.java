/*
 * Four Long counters for activities: allTotal, allUserTotal, inviteTotal and todayTotal.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ActivityTotalVo implements Serializable {

    private Long allTotal;

    private Long allUserTotal;

    private Long inviteTotal;

    private Long todayTotal;
}
