/*
 * Enterprise profile for a tenant: code, company name and contact phone.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 企业信息
 */
@Data
public class EnterpriseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long tenantId;
    private String code;
    private String companyName;
    private String phone;
}
