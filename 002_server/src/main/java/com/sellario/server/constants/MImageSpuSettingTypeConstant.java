/*
 * Image setting zone codes 1 to 4, plus an enabled status of 1 that matches
 * CommonConstant.STATUS_ONE in value.
 */
package com.sellario.server.constants;

public class MImageSpuSettingTypeConstant {

    /**
     * 轮播
     */
    public static final int CAROUSEL_IMAGES_ZONE = 1;

    /**
     * 定制
     */
    public static final int CUSTOMIZE_IMAGES_ZONE = 2;

    public static final int PORCELAIN_IMAGES_ZONE = 3;
    /**
     * 烘焙
     */
    public  static final int BREAD_IMAGES_ZONE=4;

    /**
     * 启用状态
     */
    public static final int STATUS_ONE = 1;
}
