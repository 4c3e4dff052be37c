/*
 * Serializable bean for a banner: its name, image, link URL and status, with Lombok-generated
 * accessors.
 */
package com.sellario.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 轮播图
 */
@Data
public class MBannerEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer status;
    private String name;
    private String img;
    private String url;
}
