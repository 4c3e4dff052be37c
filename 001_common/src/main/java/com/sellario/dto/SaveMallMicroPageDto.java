/*
 * Save request for a mall micro page, with a String view id, tenant, name and content.
 */
package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商城微页面保存
 */
@Data
public class SaveMallMicroPageDto implements Serializable {

    private String viewId;

    private Long tenantId;

    private String name;

    private String content;
}
