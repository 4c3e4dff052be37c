/*
 * Carries a list of MOrderGoodsEntity rows together with a pay code, pdId string, count, Integer
 * status, Long type and typeNumber.
 */
package com.sellario.vo;

import com.sellario.productOrder.domain.MOrderGoodsEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MembershipDetailsVo implements Serializable {

    private List<MOrderGoodsEntity> mOrderGoodsEntities;

    private Integer num;

    private String payCode;

    private String pdId;

    private Integer status;

    private Long type;

    private String typeNumber;
}
