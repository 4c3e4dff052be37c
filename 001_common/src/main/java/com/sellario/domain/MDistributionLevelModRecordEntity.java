/*
 * Serializable record of a distributor's level change: the before and after levels and names,
 * experience, ratios, team and parent links, profile data and times. Lombok @Builder needs the
 * all-args constructor, which is only kept once @NoArgsConstructor is present because
 * @AllArgsConstructor is declared, so the bean can be built fluently or created empty. A static
 * helper maps status codes to display names.
 */
package com.sellario.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 销客（分销员）等级记录
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MDistributionLevelModRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long tenantId;
    private Long userId;
    private String teamViewId;
    private BigDecimal currentExperience;
    private String afterModifiedLevelName;
    private Integer afterModifiedLevel;
    private Integer status;
    private String ratio;
    private Integer beforeModifiedLevel;
    private String beforeModifiedLevelName;
    private String phone;
    private String personalRatio;
    private Long modifiedUserId;
    private String nickname;
    private String avatar;
    private Long fatherUserId;
    private Date consumptionTime;
    private String realName;
    private BigDecimal teamRebate;
    private Date isSalesCreatTime;
    private Integer isConsumerToday;
    private Integer isSales;
    private Date createTime;
    private Date updateTime;

    /**
     * 状态名称：1 有效，2 冻结，3 失效
     */
    public static String getStatusName(Integer status) {
        // A null status returns an empty string rather than null, the same as the default branch.
        if (status == null) {
            return "";
        }
        // Only 1, 2 and 3 have names; for example, 4 or 0 returns an empty string.
        switch (status) {
            case 1:
                return "有效";
            case 2:
                return "冻结";
            case 3:
                return "失效";
            default:
                return "";
        }
    }
}
