/*
 * Groups CartGoodsExtend items under one shop, with the shop name, an Integer city id and a total
 * count.
 */
package com.sellario.vo;

import com.sellario.dto.CartGoodsExtend;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class NewCartGoodsVo implements Serializable {

    private List<CartGoodsExtend> cartGoodsExtendList;

    private Integer cityId;

    private Long shopId;

    private String shopName;

    private Integer totalNum;
}
