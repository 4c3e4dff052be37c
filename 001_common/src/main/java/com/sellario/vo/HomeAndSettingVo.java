/*
 * Aggregates home page sections: four lists of MImageSpuSettingVo image entries plus a list of
 * MGuessYouPreferVo items.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class HomeAndSettingVo implements Serializable {

    private List<MImageSpuSettingVo> carouselImgList;

    private List<MImageSpuSettingVo> customizeBreadList;

    private List<MImageSpuSettingVo> customizeImgList;

    private List<MGuessYouPreferVo> mGuessYouPreferVoList;

    private List<MImageSpuSettingVo> porcelainVoList;
}
