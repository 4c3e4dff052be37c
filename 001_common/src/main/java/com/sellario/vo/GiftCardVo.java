/*
 * Describes one card offering, which GiftCardClassifyVo lists. Money is a BigDecimal, and
 * validityYear is a nullable Integer.
 */
package com.sellario.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GiftCardVo implements Serializable {

    private String city;

    private String imgUrl;

    private BigDecimal money;

    private String name;

    private String remark;

    private Integer validityYear;

    private String viewId;
}
