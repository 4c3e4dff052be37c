package com.sellario.vo;

import com.sellario.productOrder.domain.MSpuEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class MSkuAndShopVo implements Serializable {

    private Integer drugType;

    private MSpuEntity mSpuVo;

    private QQ.MSkuAndShopVo__shopId shopId;

    private QQ.MSkuAndShopVo__spuId spuId;
}
