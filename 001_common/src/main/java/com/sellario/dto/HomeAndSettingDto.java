/*
 * Saves a tenant's home page layout in one request. The carousel, custom image and custom bread
 * sections share MImageSpuSettingDto, while the guess-you-like and tile areas use their own DTO
 * lists.
 */
package com.sellario.dto;

import com.sellario.productOrder.dto.MImageSpuSettingDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 首页装修保存
 */
@Data
public class HomeAndSettingDto implements Serializable {

    private Integer tenantId;

    /**
     * 轮播图
     */
    private List<MImageSpuSettingDto> carouselImgList;

    /**
     * 自定义图
     */
    private List<MImageSpuSettingDto> customizeImgList;

    /**
     * 猜你喜欢
     */
    private List<MGuessYouPreferDto> guessYouPreferList;

    /**
     * 瓷片区
     */
    private List<PorcelainDto> porcelainVoList;

    /**
     * 自定义面包
     */
    private List<MImageSpuSettingDto> customizeBreadList;
}
