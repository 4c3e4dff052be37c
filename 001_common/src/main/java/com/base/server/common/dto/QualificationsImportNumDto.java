/*
 * Holds the counts from one import: total rows, successful rows and failed rows.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class QualificationsImportNumDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer totalNum;

    private Integer successNum;

    private Integer failedNum;
}
