/*
 * Serializable edit form for shop transfer configuration, holding source ids, selected and
 * unselected shops, and a source type; Lombok @Data supplies accessors.
 */
package com.base.server.common.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class TransferShopConfigEditVo implements Serializable {

    /**
     * 系列化序列号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 跳转的门店id
     */
    private List<Long> sourceIds = new ArrayList<>();

    /**
     * 选中的下线门店
     */
    private List<ShopCityVo> selectShopList = new ArrayList<>();

    /**
     * 未选中的门店
     */
    private List<ShopCityVo> NoSelectShopList = new ArrayList<>();

    /**
     * 来源类型
     */
    private Integer sourceType;
}
