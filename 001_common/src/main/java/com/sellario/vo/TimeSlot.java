/*
 * Holds start and end times as unparsed Strings.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class TimeSlot implements Serializable {

    private String endTime;

    private String startTime;
}
