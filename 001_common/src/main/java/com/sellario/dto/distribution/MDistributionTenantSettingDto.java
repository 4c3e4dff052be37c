/*
 * Tenant distribution and withdrawal settings. It holds release type, status and times, goods
 * choice and default rebate, a rule image, and several Byte mode and threshold fields. It nests
 * the level list, per-goods settings, separate-ratio goods groups and designated distributors.
 */
package com.sellario.dto.distribution;

import com.sellario.dto.NewLevelDtoList;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 分销设置/提现设置
 */
@Data
public class MDistributionTenantSettingDto implements Serializable {

    private Long tenantId;

    /**
     * 1立即发布
     */
    private Integer releaseType;

    private Integer releaseStatus;

    private Date releaseTime;

    private Date updateTime;

    /**
     * 1指定商品 2全部商品
     */
    private Byte chooseGoods;

    private Integer goodsCount;

    private BigDecimal goodsRebates;

    private String ruleImage;

    /**
     * 2团队模式
     */
    private Byte sharing;

    private Byte salesThreshold;

    private BigDecimal consumptionAmount;

    private Byte flag;

    private Byte inviteRelationship;

    private Long createUserId;

    /**
     * Level settings travel nested here, with their own tenantId field.
     */
    private NewLevelDtoList newLevelDtoList;

    private List<DistributionGoodsDto> distributionGoodsDtoList;

    private List<SpecialGoodsRebate> specialGoodsRebates;

    private List<DistributionUserDto> distributionUserDtoList;
}
