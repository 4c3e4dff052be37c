/*
 * Serializable distribution-member record that is built with Lombok @Builder. With no explicit
 * constructor, @Builder would generate only a package-private all-args constructor, so
 * @NoArgsConstructor and @AllArgsConstructor add public ones. @AllArgsConstructor is also
 * required, because @Builder needs an all-args constructor once @NoArgsConstructor exists.
 */
package com.sellario.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDistributionLevelModRecordVo implements Serializable {

    private String afterModifiedLevelName;

    private String avatar;

    private BigDecimal cumulativeRebate;

    private Integer distributionCode;

    private Long fatherUserId;

    private Long id;

    private Integer isSales;

    private Integer isTeam;

    private Integer level;

    private String nickname;

    private String phoneZfb;

    private String realName;

    private BigDecimal stayRebate;

    private BigDecimal teamRebate;

    private Long tenantId;

    private BigDecimal totalRebate;

    private Long userId;

    /**
     * This is a free-form map, so its keys and value types are not fixed by this class.
     */
    private Map<String, Object> notSalesReason;
}
