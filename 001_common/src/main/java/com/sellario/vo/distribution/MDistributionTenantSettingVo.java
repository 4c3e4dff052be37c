/*
 * Lombok @Data view of one tenant's distribution settings. It holds the goods list, the designated
 * users, the level definitions and the special per-goods rebates, plus scalar switches kept as
 * Byte or Integer codes.
 */
package com.sellario.vo.distribution;

import com.sellario.dto.distribution.SpecialGoodsRebate;
import com.sellario.vo.NewLevelVo;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class MDistributionTenantSettingVo implements Serializable {

    /**
     * Although the field name says Dto, the list holds DistributionGoodsListVo rows.
     */
    private List<DistributionGoodsListVo> distributionGoodsDtoList;

    private List<DistributionUserVo> distributionUserVoList;

    private BigDecimal goodsRebates;

    private List<NewLevelVo> newLevelVos;

    private String ruleImage;

    private List<SpecialGoodsRebate> specialGoodsRebates;

    private String viewId;

    private Long tenantId;

    private Integer rewardRule;

    private Byte sharing;

    private Integer status;

    private Byte chooseGoods;

    private Byte salesThreshold;

    private BigDecimal consumptionAmount;

    private Byte flag;

    private Byte inviteRelationship;

    /**
     * goodsCount is stored separately, and nothing here keeps it equal to the size of
     * distributionGoodsDtoList.
     */
    private Integer goodsCount;

    private Date createTime;
}
