/*
 * Serializable holder of an admin user's identity, tenant id and file, image-key and URL strings;
 * Lombok generates its accessors, equals, hashCode and toString.
 */
package com.base.server.common.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class QualificationsImportDto implements Serializable {

    /**
     * Declaring the version fixes it instead of letting the JVM compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String adminUser;

    private String adminUserViewId;

    private Long adminUserId;

    private Long tenantId;

    private String fileName;

    private String imgKey;

    private String dataUrl;

    private String imgZipUrl;

    private String imgZipFileName;
}
