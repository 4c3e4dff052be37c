/*
 * Lombok @Data poster list item for a goods SPU: image, name, original and sale prices as
 * BigDecimal, poster id, creation time and a QrCodeVo.
 */
package com.sellario.vo.distribution;

import com.sellario.vo.QrCodeVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Data
public class GoodsPosterListVo implements Serializable {

    private Date createTime;

    private String imgUrl;

    private String name;

    private BigDecimal originalPrice;

    private String posterId;

    private QrCodeVo qrCodeVo;

    private BigDecimal salePrice;

    private String spuViewId;
}
