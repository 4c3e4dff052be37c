/*
 * Serializable data holder for one qualification: its name, image URL and expiry date, with the
 * expiry kept as a plain string.
 */
package com.base.server.common.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class QualificationsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 资质名称 */
    private String qualificationsName;

    /** 资质图片 */
    private String qualificationsUrl;

    /** 有效期至 */
    private String endTime;
}
