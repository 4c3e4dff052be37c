/*
 * A delivery discount rule: discount type, full and reduce amounts, time slots with a time type,
 * and a weeks string.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
public class DeliveryActivityRoles implements Serializable {

    private Integer discountType;

    private BigDecimal full;

    private BigDecimal reduce;

    private List<TimeSlot> timeSlots;

    private Integer timeType;

    private String weeks;
}
