/*
 * Holds a usage time type code, its name, and a number kept as a String.
 */
package com.sellario.vo.cardrightsandinterestsvo;

import lombok.Data;

import java.io.Serializable;

@Data
public class UsageTimeData implements Serializable {

    private String usageTimeNumber;

    private Integer usageTimeType;

    private String usageTimeTypeName;
}
