package com.sellario.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 首页预览数据存储
 */
@Data
public class AddPreviewStorageDto implements Serializable {

    /**
     * 操作员 viewId
     */
    private Long adminViewId;

    /**
     * 预览页面
     */
    private String url;

    /**
     * 预览数据(json)
     */
    private String previewInfo;
}
