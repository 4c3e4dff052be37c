/*
 * A banner image per tenant: id, tenant id, type code and image url.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class BannerImagesVo implements Serializable {
    private Long id;
    private Long tenantId;
    private Integer type;
    private String url;
}
