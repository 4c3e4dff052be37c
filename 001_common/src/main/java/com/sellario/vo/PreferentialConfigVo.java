/*
 * Aggregates discount settings: one ChangePriceConfigEntity, two DiscountConfigEntity lists,
 * WipingMethodConfig entries, Integer switches and a status.
 */
package com.sellario.vo;

import com.sellario.domain.ChangePriceConfigEntity;
import com.sellario.domain.DiscountConfigEntity;
import com.sellario.domain.WipingMethodConfig;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class PreferentialConfigVo implements Serializable {

    private ChangePriceConfigEntity changePriceConfig;

    /**
     * This list and discountConfigForKnock share one entity type, so the list a value sits in is
     * what tells the two kinds apart.
     */
    private List<DiscountConfigEntity> discountConfigForDiscount;

    private List<DiscountConfigEntity> discountConfigForKnock;

    private Integer isChangePrice;

    private Integer isDesign;

    private Integer isDiscount;

    private Integer status;

    private Long viewId;

    private Integer wipingMethod;

    private List<WipingMethodConfig> wipingMethodConfigs;
}
