package com.sellario.vo.distribution;

import com.sellario.vo.QQ;
import com.sellario.vo.QrCodeVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GoodsPosterListVo implements Serializable {

    private QQ.GoodsPosterListVo__createTime createTime;

    private String imgUrl;

    private String name;

    private QQ.GoodsPosterListVo__originalPrice originalPrice;

    private QQ.GoodsPosterListVo__posterId posterId;

    private QrCodeVo qrCodeVo;

    private BigDecimal salePrice;

    private String spuViewId;
}
