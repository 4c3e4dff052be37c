/*
 * Describes one activity list row: id, start and end times, status and a Long user total.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class MactivityListVo implements Serializable {

    private Date endTime;

    private Long id;

    private Date startTime;

    private Integer status;

    private Long userTotal;
}
