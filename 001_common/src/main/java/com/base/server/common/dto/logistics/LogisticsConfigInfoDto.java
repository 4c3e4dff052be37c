/*
 * Empty serializable data class with no fields beyond its serialVersionUID.
 */
package com.base.server.common.dto.logistics;

import lombok.Data;

import java.io.Serializable;

@Data
public class LogisticsConfigInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
