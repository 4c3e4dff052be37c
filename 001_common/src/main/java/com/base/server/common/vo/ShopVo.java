/*
 * Plain data holder for a shop's id, name, phone, poi id and settings such as negative stock, QR
 * code URL, masking flag and inventory model. Lombok generates its accessors.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ShopVo implements Serializable {
    private Long    sid;
    private String  sName;
    private String  phone;
    private Long poiId;

    /**
     * 负库存
     */
    private Integer negativeStock;

    /**
     * 门店二维码地址
     */
    private String imageCodeUrl;

    /**
     * 是否脱敏
     */
    private Integer showUserInfo;

    private Integer inventoryModel;
}
