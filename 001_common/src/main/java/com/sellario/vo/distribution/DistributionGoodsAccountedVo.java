/*
 * Lombok @Data pair of a goods id and a goods name, both as text.
 */
package com.sellario.vo.distribution;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionGoodsAccountedVo implements Serializable {

    private String goodsId;

    private String goodsName;
}
